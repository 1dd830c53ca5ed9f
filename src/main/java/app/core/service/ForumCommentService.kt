package app.core.service

import com.mitanix.component_forum.data.json.request.CreateForumCommentRequestJson
import com.mitanix.component_forum.data.json.response.CreateForumCommentResponseJson
import com.mitanix.component_forum.data.json.response.GetForumCommentListResponseJson
import ds.f_2
import ds.o_2
import ds.s_2
import ds.t_2

// Get comments list
// Create comment
// Mark forum item read

interface ForumCommentService {
    // GET forum comments by forum item type & id
    @f_2("{forumType}/{id}/comments")
    fun getForumCommentList(
        @s_2("forumType") forumType: String,
        @s_2("id") postId: Long,
        @t_2("offset") offset: Int = 0,
        @t_2("limit") limit: Int = 10,
        @t_2("order_by[cms_created]") orderBy: String = "DESC"
    ): bs.a_2<GetForumCommentListResponseJson>

    /**
     * Shares the forumType and item id path segments with the list call. The id is named postId
     * here, but it is the same item id that the list call takes as id.
     */
    @o_2("{forumType}/{postId}/comments")
    fun createForumComment(
        @s_2("forumType") forumType: String,
        @s_2("postId") postId: Long,
        @ds.a_2 body: CreateForumCommentRequestJson
    ): bs.a_2<CreateForumCommentResponseJson>

    /**
     * The result is typed Any, so no response model is mapped. forumType and forumItemId fill the
     * same two segments as the comment calls.
     */
    @o_2("{forumType}/{forumItemId}/read")
    fun markForumItemRead(
        @s_2("forumType") forumType: String,
        @s_2("forumItemId") forumItemId: Long
    ): bs.a_2<Any>
}
