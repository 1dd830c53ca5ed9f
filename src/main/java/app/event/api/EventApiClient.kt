package app.event.api

import com.mitanix.component_event.data.json.response.GetEventItemResponseJson
import com.mitanix.component_event.data.json.response.GetEventListResponseJson
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The events API: a page of events, soonest first, and one event. Retrofit leaves out null query
 * values, so a list with no filter or date range asks for all events.
 */
interface EventApiClient {
    @GET("events?order_by[date_from]=ASC")
    fun getEvents(
        @Query("offset") page: Int,
        @Query("limit") size: Int?,
        @Query("filter") filter: String?,
        @Query("date_from") dateFrom: String?,
        @Query("date_to") dateTo: String?
    ): Call<GetEventListResponseJson>

    @GET("events/{id}")
    fun getEvent(@Path("id") id: Long): Call<GetEventItemResponseJson>
}
