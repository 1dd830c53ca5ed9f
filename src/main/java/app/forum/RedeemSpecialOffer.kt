/*
 * Redeems a special offer on the server by item id, logs an analytics action result to Firebase,
 * and then posts one of three result cases. All three paths log the same id, action, context,
 * event name and screen. Only the success path logs EventSuccess, while server errors and
 * connection failures both log EventFailure.
 */
package app.forum

import app.analytics.event.ActionResultType
import app.analytics.events.ContentEvents
import app.analytics.logActionResult
import com.mitanix.component_forum.domain.entity.ForumAnalyticsContext
import com.mitanix.component_forum.domain.entity.ForumAnalyticsScreen
import app.api.executeCall
import app.core.service.OfferService
import app.loading.GuardedLoadingBase
import app.mapper2.ForumItemMapper
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.component_forum.domain.entity.ForumItem

/**
 * firebaseAnalytics is used only for the outcome events that body logs in each callback.
 */
class RedeemSpecialOffer(private val specialOfferApi: OfferService, private val firebaseAnalytics: FirebaseAnalytics) :
    GuardedLoadingBase<RedeemSpecialOffer.Input, RedeemSpecialOffer.RedeemSpecialOfferResult>() {

    /**
     * itemId is sent to useOffer and, converted to a string, also becomes the analytics event id.
     */
    data class Input(val itemId: Long)

    sealed class RedeemSpecialOfferResult {
        /**
         * forumItem is null when a successful response has no body or no offer, so callers must
         * handle Success carrying no item.
         */
        data class Success(val forumItem: ForumItem?) : RedeemSpecialOfferResult()
        data class Error(val exception: Exception) : RedeemSpecialOfferResult()
        data class ConnectionFailed(val nothing: Nothing? = null) : RedeemSpecialOfferResult()
    }

    /**
     * In every branch the analytics event is logged before the result is posted. On a server
     * error, only the error's string form reaches the caller, wrapped in a new Exception.
     */
    override val body: (Input, (RedeemSpecialOfferResult) -> Unit) -> Unit = { input, postResult ->
        executeCall(
            specialOfferApi.useOffer(input.itemId),
            onSuccess = { response ->
                firebaseAnalytics.logActionResult(
                    ActionResultType.EventSuccess,
                    id = input.itemId.toString(),
                    action = ForumAction.RedeemOffer,
                    context = ForumAnalyticsContext.SpecialOffer,
                    eventName = ContentEvents.Content,
                    screen = ForumAnalyticsScreen.SpecialOffer
                )
                val forumItem = response.body()?.offer?.let { ForumItemMapper.toSpecialOfferItem(it) }
                postResult(RedeemSpecialOfferResult.Success(forumItem))
            },
            onError = { error ->
                firebaseAnalytics.logActionResult(
                    ActionResultType.EventFailure,
                    id = input.itemId.toString(),
                    action = ForumAction.RedeemOffer,
                    context = ForumAnalyticsContext.SpecialOffer,
                    eventName = ContentEvents.Content,
                    screen = ForumAnalyticsScreen.SpecialOffer
                )
                postResult(RedeemSpecialOfferResult.Error(Exception(error.toString())))
            },
            onFailure = {
                firebaseAnalytics.logActionResult(
                    ActionResultType.EventFailure,
                    id = input.itemId.toString(),
                    action = ForumAction.RedeemOffer,
                    context = ForumAnalyticsContext.SpecialOffer,
                    eventName = ContentEvents.Content,
                    screen = ForumAnalyticsScreen.SpecialOffer
                )
                postResult(RedeemSpecialOfferResult.ConnectionFailed())
            }
        )
    }

}
