/*
 * Declares Retrofit endpoints for forum markets: detail, list, create, edit, delete and end.
 * Single-item calls address forum_markets/{id}, but the list goes through the shared stream
 * endpoint. Each method returns an unexecuted Call.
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
import com.mitanix.component_forum.data.json.request.EditForumMarketRequestJson
import com.mitanix.component_forum.data.json.response.CreateForumMarketResponseJson
import com.mitanix.component_forum.data.json.response.EditForumMarketResponseJson
import com.mitanix.component_forum.data.json.response.GetForumItemResponseJson
import com.mitanix.component_forum.data.json.response.GetStreamListResponseJson
import com.mitanix.component_forum.data.json.response.MarkMarketAsEndedResponseJson

// Get market detail
// Get list market
// Delete market
// Create market
// Edit market
// Mark market ended

interface MarketService {
    // GET forum market detail by id
    @GET("forum_markets/{id}")
    fun getForumMarket(
        @Path("id") id: Long,
    ): Call<GetForumItemResponseJson>

    /**
     * Pages through the shared stream, with the filter defaulting to forum markets. The defaults
     * of offset 0 and limit 10 fetch the first ten items, and offset 10 fetches the next ten.
     */
    @GET("stream")
    fun getList(
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 10,
        @Query("filter_type") filterType: String = "forum_market"
    ): Call<GetStreamListResponseJson>

    // DELETE forum market by id
    @DELETE("forum_markets/{id}")
    fun deleteForumMarket(
        @Path("id") id: Long,
    ): Call<Any>

    // POST create forum market
    @POST("forum_markets")
    fun createForumMarket(
        @Body body: CreateForumItemRequestJson
    ): Call<CreateForumMarketResponseJson>

    /**
     * Sends the edit body with PUT to the same path that detail and delete use.
     */
    @PUT("forum_markets/{id}")
    fun editForumMarket(
        @Path("id") id: Long,
        @Body body: EditForumMarketRequestJson
    ): Call<EditForumMarketResponseJson>

    /**
     * Marks the market ended through a POST with no request body.
     */
    @POST("forum_markets/{id}/end")
    fun endForumMarket(
        @Path("id") id: Long
    ): Call<MarkMarketAsEndedResponseJson>
}
