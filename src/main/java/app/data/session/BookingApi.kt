package app.data.session

import com.mitanix.component_booking.data.json.entity.AssetInstance
import com.mitanix.component_booking.data.json.entity.BookingAsset
import com.mitanix.component_booking.data.json.entity.OccupancyRange
import com.mitanix.component_booking.data.json.request.CreateBookingRequest
import com.mitanix.component_booking.data.json.response.Booking

import ds.b_2
import ds.f_2
import ds.n_2
import ds.o_2
import ds.s_2
import ds.t_2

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
    @f_2("booking/users/{userUuid}/bookings")
    fun getBookingList(
        @s_2("userUuid") userUuid: String,
        @t_2("filter[from]") filterFrom: String,
        @t_2("filter[to]") filterTo: String,
        @t_2("limit") limit: Int = 100,
        @t_2("offset") offset: Int? = null
    ): bs.a_2<List<Booking>>

    /**
     * Get a single booking.
     */
    @f_2("booking/{bookingId}")
    fun getBooking(
        @s_2("bookingId") bookingId: String
    ): bs.a_2<Booking>

    /**
     * Get a list of assets.
     */
    @f_2("booking/assets")
    fun getAssetList(
        @t_2("filter[available_from]") availableFrom: String? = null,
        @t_2("filter[available_to]") availableTo: String? = null,
        @t_2("filter[use_minimal_length]") useMinimalLength: Boolean? = null,
        @t_2("limit") limit: Int = 100
    ): bs.a_2<List<BookingAsset>>

    /**
     * Get a single asset.
     */
    @f_2("booking/assets/{assetId}")
    fun getAsset(
        @s_2("assetId") assetId: String
    ): bs.a_2<BookingAsset>

    /**
     * Get a list of asset's instances.
     */
    @f_2("booking/assets/{assetId}/instances")
    fun getAssetInstanceList(
        @s_2("assetId") assetId: String,
        @t_2("filter[tag_ids][]") tagIds: String? = null,
        @t_2("filter[available_from]") availableFrom: String? = null,
        @t_2("filter[available_to]") availableTo: String? = null
    ): bs.a_2<List<AssetInstance>>

    /**
     * Get a list of date ranges containing reservations for asset's instance.
     */
    @f_2("booking/assets/{assetId}/instances/{instanceId}/occupancy")
    fun getOccupancyList(
        @s_2("assetId") assetId: String,
        @s_2("instanceId") instanceId: String,
        @t_2("filter[from]") from: String?,
        @t_2("filter[to]") to: String?
    ): bs.a_2<List<OccupancyRange>>

    /**
     * Create a new booking.
     */
    @o_2("booking")
    fun createBooking(
        @ds.a_2 createBooking: CreateBookingRequest
    ): bs.a_2<Booking>

    /**
     * Update a booking.
     */
    @n_2("booking/{bookingId}")
    fun updateBooking(
        @s_2("bookingId") bookingId: String,
        @ds.a_2 editBooking: CreateBookingRequest
    ): bs.a_2<Booking>

    /**
     * Delete a booking.
     */
    @b_2("booking/{bookingId}")
    fun deleteBooking(
        @s_2("bookingId") bookingId: String
    ): bs.a_2<Any>
}
