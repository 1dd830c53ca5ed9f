package app.core.service

import com.mitanix.component_forum.data.json.request.CreateForumItemRequestJson
import com.mitanix.component_forum.data.json.request.EditForumPostRequestJson
import com.mitanix.component_forum.data.json.response.CreateForumPostResponseJson
import com.mitanix.component_forum.data.json.response.EditForumPostResponseJson
import com.mitanix.component_forum.data.json.response.GetForumItemResponseJson
import com.mitanix.component_forum.data.json.response.GetStreamListResponseJson
import ds.f_2
import ds.o_2
import ds.p_2
import ds.s_2
import ds.t_2

/**
 * Create shares CreateForumItemRequestJson with MarketService, while edit has its own
 * post-specific request model.
 */
interface PostService {
    /**
     * The path segment is named postId, while delete and edit name the same id slot id.
     */
    @f_2("forum_posts/{postId}")
    fun getForumPost(
        @s_2("postId") postId: Long,
    ): bs.a_2<GetForumItemResponseJson>

    /**
     * Stream filtered to "forum_post" by default, with paging defaults matching the other
     * services.
     */
    @f_2("stream")
    fun getList(
        @t_2("offset") offset: Int = 0,
        @t_2("limit") limit: Int = 10,
        @t_2("filter_type") filterType: String = "forum_post"
    ): bs.a_2<GetStreamListResponseJson>

    // DELETE forum post by id
    @ds.b_2("forum_posts/{id}")
    fun deleteForumPost(
        @s_2("id") id: Long,
    ): bs.a_2<Any>

    // POST create forum post
    @o_2("forum_posts")
    fun createForumPost(
        @ds.a_2 body: CreateForumItemRequestJson
    ): bs.a_2<CreateForumPostResponseJson>

    /**
     * Both the id and the body are required.
     */
    @p_2("forum_posts/{id}")
    fun editForumPost(
        @s_2("id") id: Long,
        @ds.a_2 body: EditForumPostRequestJson
    ): bs.a_2<EditForumPostResponseJson>
}
