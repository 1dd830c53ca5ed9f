package app.data.session

import com.mitanix.component_booking.data.json.entity.AssetInstance
import com.mitanix.component_booking.data.json.entity.BookingAsset
import com.mitanix.component_booking.data.json.entity.OccupancyRange
import com.mitanix.component_booking.data.json.request.CreateBookingRequest
import com.mitanix.component_booking.data.json.response.Booking

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Each list call takes a limit that defaults to 100 items per request.
 */
interface BookingApi {

    /**
     * Get a list of user's bookings.
     *
     * @param filterFrom required - Filter bookings since this datetime.
     * @param filterTo required - Filter bookings until this datetime.
     */
    @GET("booking/users/{userUuid}/bookings")
    fun getBookingList(
        @Path("userUuid") userUuid: String,
        @Query("filter[from]") filterFrom: String,
        @Query("filter[to]") filterTo: String,
        @Query("limit") limit: Int = 100,
        @Query("offset") offset: Int? = null
    ): Call<List<Booking>>

    /**
     * Get a single booking.
     */
    @GET("booking/{bookingId}")
    fun getBooking(
        @Path("bookingId") bookingId: String
    ): Call<Booking>

    /**
     * Get a list of assets.
     */
    @GET("booking/assets")
    fun getAssetList(
        @Query("filter[available_from]") availableFrom: String? = null,
        @Query("filter[available_to]") availableTo: String? = null,
        @Query("filter[use_minimal_length]") useMinimalLength: Boolean? = null,
        @Query("limit") limit: Int = 100
    ): Call<List<BookingAsset>>

    /**
     * Get a single asset.
     */
    @GET("booking/assets/{assetId}")
    fun getAsset(
        @Path("assetId") assetId: String
    ): Call<BookingAsset>

    /**
     * Get a list of asset's instances.
     */
    @GET("booking/assets/{assetId}/instances")
    fun getAssetInstanceList(
        @Path("assetId") assetId: String,
        @Query("filter[tag_ids][]") tagIds: String? = null,
        @Query("filter[available_from]") availableFrom: String? = null,
        @Query("filter[available_to]") availableTo: String? = null
    ): Call<List<AssetInstance>>

    /**
     * Get a list of date ranges containing reservations for asset's instance.
     */
    @GET("booking/assets/{assetId}/instances/{instanceId}/occupancy")
    fun getOccupancyList(
        @Path("assetId") assetId: String,
        @Path("instanceId") instanceId: String,
        @Query("filter[from]") from: String?,
        @Query("filter[to]") to: String?
    ): Call<List<OccupancyRange>>

    /**
     * Create a new booking.
     */
    @POST("booking")
    fun createBooking(
        @Body createBooking: CreateBookingRequest
    ): Call<Booking>

    /**
     * Update a booking.
     */
    @PATCH("booking/{bookingId}")
    fun updateBooking(
        @Path("bookingId") bookingId: String,
        @Body editBooking: CreateBookingRequest
    ): Call<Booking>

    /**
     * Delete a booking.
     */
    @DELETE("booking/{bookingId}")
    fun deleteBooking(
        @Path("bookingId") bookingId: String
    ): Call<Any>
}
