/*
 * Posts a new comment on a forum item and reports the outcome through a callback and Firebase
 * analytics. The body lambda first rejects unsupported item types before any network call. It then
 * picks an analytics context for the item type, wraps the message in a request JSON and sends it
 * with the item's API code and id. The handlers given to executeCall turn a response, an error or
 * the third handler's case into Success, Error or ConnectionFailed. Every path calls the callback
 * once.
 */
package app.forum

import app.analytics.event.ActionResultType
import app.analytics.events.ContentEvents
import app.analytics.logActionResult
import com.mitanix.component_forum.domain.entity.ForumAnalyticsContext
import app.api.executeCall
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.component_forum.data.json.entity.ForumCommentJson
import com.mitanix.component_forum.data.json.request.CreateForumCommentRequestJson
import com.mitanix.component_forum.domain.entity.ForumComment
import com.mitanix.component_forum.domain.entity.ForumItemType
import app.loading.LoadingBase
import app.mapper2.ForumCommentMapper
import app.core.service.ForumCommentService

class CreateForumCommentAction(
        private val api: ForumCommentService,
        private val analytics: FirebaseAnalytics
) : LoadingBase<CreateForumCommentAction.Input, CreateForumCommentAction.Result>() {

    /**
     * The LoadingBase parent declares this function property; each invocation gets its own input
     * and callback.
     */
    override val body: (Input, (Result) -> Unit) -> Unit = body@{ input, callback ->
        // Only market, post and news items can be commented on
        if (input.forumItemType !in listOf(ForumItemType.MARKET, ForumItemType.POST, ForumItemType.NEWS)) {
            // Any other item type returns here with an Error result.
            callback(Result.Error(Exception("unsupported forum item type")))
            return@body
        }

        // Types outside the three listed have already returned above, so the else branch is never
        // taken here; a POST input, for example, yields ForumAnalyticsContext.Post.
        val action = when (input.forumItemType) {
            ForumItemType.MARKET -> ForumAnalyticsContext.Market
            ForumItemType.POST   -> ForumAnalyticsContext.Post
            ForumItemType.NEWS   -> ForumAnalyticsContext.News
            else                 -> null
        }
        // The message travels as the content field of a ForumCommentJson nested inside the request
        // wrapper.
        val body = CreateForumCommentRequestJson(
                ForumCommentJson(
                        content = input.message
                )
        )

        // The item type's apiCode and the item id together choose which item receives the comment.
        api.createForumComment(
                input.forumItemType.apiCode,
                input.forumItemId,
                body
        ).executeCall(
                { response ->
                    if (response.body() == null) {
                        // A response with no body is reported as Error. Unlike the other two
                        // failure paths, it logs no analytics event.
                        callback(Result.Error(Exception("body is null")))
                        return@executeCall
                    }

                    // The body is read again here; the null case has already returned, so this
                    // block always runs.
                    response.body()?.let {
                        // The mapper turns the response's comment field into the domain
                        // ForumComment, whose id goes into the success event.
                        val forumComment: ForumComment = ForumCommentMapper.toForumComment(it.comment)
                        // The new comment's id is sent with the success event before the caller
                        // is notified.
                        analytics.logActionResult(
                            ActionResultType.EventSuccess,
                            id = forumComment.id.toString(),
                            action = ForumAction.CreateComment,
                            context = action,
                            eventName = ContentEvents.Content,
                            screen = ForumScreen.Detail
                        )
                        callback(Result.Success(forumComment))
                    }
                },
                { error ->
                    analytics.logActionResult(
                        ActionResultType.EventFailure,
                        action = ForumAction.CreateComment,
                        context = action,
                        eventName = ContentEvents.Content,
                        screen = ForumScreen.Detail
                    )
                    // The error's string form becomes the message of the Exception passed back.
                    callback(Result.Error(Exception(error.toString())))
                },
                {
                    // This logs the same failure event as the error handler, but the caller
                    // receives ConnectionFailed instead of Error.
                    analytics.logActionResult(
                        ActionResultType.EventFailure,
                        action = ForumAction.CreateComment,
                        context = action,
                        eventName = ContentEvents.Content,
                        screen = ForumScreen.Detail
                    )
                    callback(Result.ConnectionFailed())
                }
        )
    }

    /**
     * The caller supplies the item's type, its id and the comment text.
     */
    data class Input(
            val forumItemType: ForumItemType,
            val forumItemId: Long,
            val message: String
    )

    sealed class Result {
        data class Success(val comment: ForumComment) : Result()
        data class Error(val exception: Exception) : Result()
        /**
         * The only parameter can hold nothing but null, so any two ConnectionFailed instances are
         * equal.
         */
        data class ConnectionFailed(val nothing: Nothing? = null) : Result()
    }
}
