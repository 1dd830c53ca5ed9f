/*
 * Outcomes of an unlock attempt; only Error carries data, an ApiError named message.
 */
package app.access.command

import com.mitanix.base.domain.entity.ApiError

sealed class UnlockResult {

    data object Unlocked: UnlockResult()
    class Error(val message: ApiError): UnlockResult()
    data object IssuingCardFailed: UnlockResult()
    data object FailedToUnlock: UnlockResult()
}
