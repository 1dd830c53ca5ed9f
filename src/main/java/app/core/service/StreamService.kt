/*
 * Pages through the stream with an optional filter; Retrofit omits a null filter_type, so the
 * default fetches unfiltered items.
 */
package app.core.service

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.Call
import com.mitanix.component_forum.data.json.response.GetStreamListResponseJson

interface StreamService {
    @GET("stream")
    fun getList(
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 10,
        @Query("filter_type") filterType: String? = null
    ): Call<GetStreamListResponseJson>
}
