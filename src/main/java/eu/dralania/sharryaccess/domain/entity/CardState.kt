package eu.dralania.sharryaccess.domain.entity

import androidx.annotation.Keep
import vendor.sdk.access.model.SdkCard

/**
 * Object states leave sdkCard and apiCard null; only SyncedState and BoundState set both.
 */
@Keep
internal sealed class CardState(
        val sdkCard: SdkCard? = null,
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
   * The constructor requires both cards, so neither property is null here.
   */
  class SyncedState(
          sdkCard: SdkCard,
          apiCard: AccessCard
  ) : CardState(
          sdkCard = sdkCard,
          apiCard = apiCard
  )

  class BoundState(
          sdkCard: SdkCard,
          apiCard: AccessCard
  ) : CardState(
          sdkCard = sdkCard,
          apiCard = apiCard
  )
}
