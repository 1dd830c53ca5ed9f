/*
 * Declares Retrofit endpoints that read one news item or page through the stream filtered to news.
 */
package app.core.service

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.Call
import com.mitanix.component_forum.data.json.response.GetForumItemResponseJson
import com.mitanix.component_forum.data.json.response.GetStreamListResponseJson

interface NewsService {
    @GET("news/{newsId}")
    fun getNews(
        @Path("newsId") newsId: Long,
    ): Call<GetForumItemResponseJson>

    /**
     * The defaults of offset 0 and limit 10 return the first ten news items.
     */
    @GET("stream")
    fun getList(
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 10,
        @Query("filter_type") filterType: String = "news"
    ): Call<GetStreamListResponseJson>
}
