/*
 * Asks the server to mark a forum item as read and reports the outcome through the callback passed
 * to body, as one of three result cases. The item type's apiCode and the item id form the request.
 * executeCall then runs one of its three callbacks, and each callback maps to exactly one result
 * case.
 */
package app.forum

import app.api.executeCall
import app.core.service.ForumCommentService
import app.loading.GuardedLoadingBase
import com.mitanix.component_forum.domain.entity.ForumItemType

class ForumItemAction(private val api: ForumCommentService) :
    GuardedLoadingBase<ForumItemAction.Input, ForumItemAction.ForumItemActionResult>() {

    data class Input(val forumItemType: ForumItemType, val forumItemId: Long)

    sealed class ForumItemActionResult {
        /**
         * Kotlin data classes need at least one constructor parameter, so Success and
         * ConnectionFailed hold a nullable Nothing field that can only ever be null.
         */
        data class Success(val nothing: Nothing? = null) : ForumItemActionResult()
        data class Error(val exception: Exception) : ForumItemActionResult()
        data class ConnectionFailed(val nothing: Nothing? = null) : ForumItemActionResult()
    }

    override val body: (Input, (ForumItemActionResult) -> Unit) -> Unit = { input, postResult ->
        // Only these item types are sent to the server; others get no result.
        if (input.forumItemType in listOf(
                ForumItemType.MARKET,
                ForumItemType.POST,
                ForumItemType.NEWS
            )
        ) {
            // onError keeps only the error's string form by wrapping it in a new Exception, while
            // onFailure reports ConnectionFailed with no detail at all.
            executeCall(
                api.markForumItemRead(input.forumItemType.apiCode, input.forumItemId),
                onSuccess = {
                    postResult(ForumItemActionResult.Success())
                },
                onError = {
                    val exception = Exception(it.toString())
                    postResult(ForumItemActionResult.Error(exception))
                },
                onFailure = {
                    postResult(ForumItemActionResult.ConnectionFailed())
                }
            )
        }
    }

}
