/*
 * Sealed set of card states in which the eight object states carry no cards, so their sdkCard and
 * apiCard stay null; only SyncedState and BoundState hold both.
 */
package eu.dralania.sharryaccess.domain.entity

import androidx.annotation.Keep
import com.mitanix.library_access.domain.entity.AccessCard
import com.mitanix.library_access.domain.entity.SdkAccessCard

@Keep
sealed class CardState(
        val sdkCard: SdkAccessCard? = null,
        val apiCard: AccessCard? = null
) {
  object InitialState : CardState()

  object PendingState : CardState()

  object EmptyState : CardState()

  object UnassignedState : CardState()

  object ExpiredState : CardState()

  object BlockedState : CardState()

  object RevokedState : CardState()

  object DisabledState : CardState()

  /**
   * Has the same fields as BoundState, so callers must tell the two apart by type, not by sdkCard
   * or apiCard.
   */
  class SyncedState(
          sdkCard: SdkAccessCard,
          apiCard: AccessCard
  ) : CardState(
          sdkCard = sdkCard,
          apiCard = apiCard
  )

  class BoundState(
          sdkCard: SdkAccessCard,
          apiCard: AccessCard
  ) : CardState(
          sdkCard = sdkCard,
          apiCard = apiCard
  )
}
