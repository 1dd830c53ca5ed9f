/*
 * Declares Retrofit endpoints to read one offer, list offers through the shared stream and redeem
 * an offer. Each method returns an unexecuted Call.
 */
package app.core.service

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.Call
import com.mitanix.component_forum.data.json.response.GetForumItemResponseJson
import com.mitanix.component_forum.data.json.response.GetStreamListResponseJson
import com.mitanix.component_forum.data.json.response.RedeemSpecialOfferResponseJson

interface OfferService {
    // GET forum offer detail by id
    @GET("offers/{id}")
    fun getOffer(
        @Path("id") id: Long,
    ): Call<GetForumItemResponseJson>

    /**
     * Filters the stream to "offer" by default; advance offset by limit to fetch further pages.
     */
    @GET("stream")
    fun getList(
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 10,
        @Query("filter_type") filterType: String = "offer"
    ): Call<GetStreamListResponseJson>

    // POST use offer
    @POST("offers/{id}/use")
    fun useOffer(
        @Path("id") id: Long
    ): Call<RedeemSpecialOfferResponseJson>
}
