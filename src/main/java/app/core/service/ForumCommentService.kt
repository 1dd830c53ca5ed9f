/*
 * Declares Retrofit endpoints for comments on a forum item and for marking that item read. The
 * forumType path segment lets one interface serve every kind of forum item. Each method only
 * builds a Call, which the caller must execute or enqueue.
 */
package app.core.service

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.Call
import com.mitanix.component_forum.data.json.request.CreateForumCommentRequestJson
import com.mitanix.component_forum.data.json.response.CreateForumCommentResponseJson
import com.mitanix.component_forum.data.json.response.GetForumCommentListResponseJson

// Get comments list
// Create comment
// Mark forum item read

interface ForumCommentService {
    // GET forum comments by forum item type & id
    @GET("{forumType}/{id}/comments")
    fun getForumCommentList(
        @Path("forumType") forumType: String,
        @Path("id") postId: Long,
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 10,
        @Query("order_by[cms_created]") orderBy: String = "DESC"
    ): Call<GetForumCommentListResponseJson>

    /**
     * Posts the request body, serialized by the configured converter, as a new comment on the item
     * that forumType and postId name.
     */
    @POST("{forumType}/{postId}/comments")
    fun createForumComment(
        @Path("forumType") forumType: String,
        @Path("postId") postId: Long,
        @Body body: CreateForumCommentRequestJson
    ): Call<CreateForumCommentResponseJson>

    /**
     * Declares no typed response, so callers can check only whether the call succeeded.
     */
    @POST("{forumType}/{forumItemId}/read")
    fun markForumItemRead(
        @Path("forumType") forumType: String,
        @Path("forumItemId") forumItemId: Long
    ): Call<Any>
}
