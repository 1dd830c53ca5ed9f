/*
 * Declares the reservation endpoints as a Retrofit interface, with paths relative to the base URL.
 * Each method returns a Call that has not been executed, and the caller must run it. Creating and
 * updating a reservation use the same request and response JSON types. Product, frame and personal
 * list lookups are read-only GETs.
 */
package app.domain.repo

import com.mitanix.component_reservation.data.json.request.ReservationRequestJson
import com.mitanix.component_reservation.data.json.response.CreateReservationResponseJson
import com.mitanix.component_reservation.data.json.response.GetMyReservationListResponseJson
import com.mitanix.component_reservation.data.json.response.GetReservationFramesResponseJson
import com.mitanix.component_reservation.data.json.response.GetReservationProductListResponseJson
import com.mitanix.component_reservation.data.json.response.GetReservationResponseJson
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ReservationApi {
    /**
     * Creates a reservation. updateReservation sends the same ReservationRequestJson with PUT to
     * the reservation id.
     */
    @POST("reservations")
    fun createReservation(
        @Body createReservationRequest: ReservationRequestJson
    ): Call<CreateReservationResponseJson>

    @GET("reservations/products/{productId}")
    fun getReservationProduct(
        @Path("productId") productId: Long
    ): Call<GetReservationResponseJson>

    /**
     * The defaults help only Kotlin callers. A null value makes Retrofit leave that query
     * parameter out, so dashboard is not sent unless it is set.
     */
    @GET("reservations/products")
    fun getReservationProductList(
        @Query("offset") offset: Int? = 0,
        @Query("limit") limit: Int? = 20,
        @Query("dashboard") dashboard: Boolean? = null
    ): Call<GetReservationProductListResponseJson>

    @PUT("reservations/{reservationId}")
    fun updateReservation(
        @Path("reservationId") reservationId: Long,
        @Body createReservationRequest: ReservationRequestJson
    ): Call<CreateReservationResponseJson>

    /**
     * date is sent as a raw string, so its format is up to the caller. limit has no default here.
     */
    @GET("reservations/products/{productId}/frames")
    fun getReservationFrames(
        @Path("productId") productId: Long,
        @Query("date") date: String,
        @Query("limit") limit: Int
    ): Call<GetReservationFramesResponseJson>

    /**
     * Call<Void> carries no body, so the caller can judge success only from the response status.
     */
    @DELETE("reservations/{reservationId}")
    fun cancelReservation(@Path("reservationId") reservationId: Long): Call<Void>

    /**
     * No user id is passed because the path names the current user. A null limit drops the limit
     * parameter, while offset is required.
     */
    @GET("users/me/reservations")
    fun getMyReservationList(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int?
    ): Call<GetMyReservationListResponseJson>
}
