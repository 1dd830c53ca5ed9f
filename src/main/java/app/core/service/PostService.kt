/*
 * Declares Retrofit endpoints for forum posts: detail, list, create, edit and delete. Single-item
 * calls share the forum_posts path, while the list goes through the stream endpoint.
 */
package app.core.service

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.Call
import com.mitanix.component_forum.data.json.request.CreateForumItemRequestJson
import com.mitanix.component_forum.data.json.request.EditForumPostRequestJson
import com.mitanix.component_forum.data.json.response.CreateForumPostResponseJson
import com.mitanix.component_forum.data.json.response.EditForumPostResponseJson
import com.mitanix.component_forum.data.json.response.GetForumItemResponseJson
import com.mitanix.component_forum.data.json.response.GetStreamListResponseJson

interface PostService {
    /**
     * Returns the same response type that the market, news and offer detail calls use.
     */
    @GET("forum_posts/{postId}")
    fun getForumPost(
        @Path("postId") postId: Long,
    ): Call<GetForumItemResponseJson>

    /**
     * The defaults of offset 0 and limit 10 return the first ten forum posts in the stream.
     */
    @GET("stream")
    fun getList(
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 10,
        @Query("filter_type") filterType: String = "forum_post"
    ): Call<GetStreamListResponseJson>

    // DELETE forum post by id
    @DELETE("forum_posts/{id}")
    fun deleteForumPost(
        @Path("id") id: Long,
    ): Call<Any>

    // POST create forum post
    @POST("forum_posts")
    fun createForumPost(
        @Body body: CreateForumItemRequestJson
    ): Call<CreateForumPostResponseJson>

    /**
     * Sends the edit body with PUT to forum_posts/{id}.
     */
    @PUT("forum_posts/{id}")
    fun editForumPost(
        @Path("id") id: Long,
        @Body body: EditForumPostRequestJson
    ): Call<EditForumPostResponseJson>
}
