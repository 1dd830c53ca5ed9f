/*
 * Retrofit interface for fetching public transports, returning a Call that the caller runs
 * synchronously or enqueues.
 */
package app.transport.api

import com.mitanix.component_transport.data.json.response.GetPublicTransportResponseJson

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface TransportApi {
    /**
     * For example, limit 10 sends GET transports?limit=10, relative to the Retrofit base URL.
     */
    @GET("transports")
    fun getPublicTransports(@Query("limit") limit: Int): Call<GetPublicTransportResponseJson>
}
