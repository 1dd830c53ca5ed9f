/*
 * Loads the signed-in user's bookings from the start of today through one year ahead. It keeps at
 * most ten of them and gives each its asset, asset instance and site time zone before returning
 * the list to the list view model. Asset instances are cached by instance id across fetches.
 * fetchNextPage always returns an empty list, so only the first request supplies data.
 */
package app.booking.viewmodel

import app.account.SignedInUserRepository
import app.api.executeCallSilently
import app.api.BaseAuthApi
import app.converter.Transformer
import app.data.session.BookingApi
import app.listing.RemoteListViewModel
import app.mapper.SiteDetailMapper
import app.util2.formatIsoDateTime
import com.mitanix.component_booking.data.json.entity.AssetInstance
import com.mitanix.component_booking.data.json.entity.BookingAsset
import com.mitanix.component_booking.data.json.response.Booking
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class AuthorizedBookingLoader(
    private val bookingApi: BookingApi,
    private val signedInUserRepository: SignedInUserRepository,
    private val bookingAssetListRepository: AvailabilityViewModel,
    private val authApi: BaseAuthApi
) : RemoteListViewModel<Booking>(AuthorizedBookingMapper) {

    private val bookingLimit = 10

    override val pageSize: Int
        get() = bookingLimit

    override fun fetchList(): List<Booking>? {
        // Stays null unless executeCallSilently runs its success block, so a failed call returns
        // null rather than an empty list.
        var bookings: List<Booking>? = null
        val assets = bookingAssetListRepository.getAssets()

        val operation =
            signedInUserRepository.getUserName()!!.let { email ->
                bookingApi.getBookingList(
                    email,
                    DateTime.now().withMillisOfDay(0).formatIsoDateTime(),
                    DateTime.now().withMillisOfDay(0).plusYears(1).formatIsoDateTime()
                )
            }

        executeCallSilently(operation) {
            // The flag is true when the response fits in one page: 7 bookings give (true, 7),
            // while 14 give (false, 14) and only the first 10 are enriched and returned.
            updateRefreshState(it.size <= pageSize, it.size)

            bookings = it.take(pageSize)
                .onEach { booking -> attachBookingDetails(booking, assets) }
        }

        return bookings
    }

    // Resolves the booking's asset, asset instance and site time zone.
    private fun attachBookingDetails(booking: Booking, assets: List<BookingAsset>?) {
        booking.bookingAsset = assets?.find { it.id == booking.assetId }

        // Each cache miss runs a blocking execute() call for the instance list. Only found
        // instances are stored, so an id absent from the response is requested again.
        booking.assetInstance = instanceCache[booking.instanceId] ?: bookingApi
            .getAssetInstanceList(booking.assetId)
            .execute()
            .body()
            ?.find { it.id == booking.instanceId }
            ?.also { instance ->
                instanceCache[booking.instanceId] = instance
            }

        // Skipped when the asset or its siteId is null; otherwise each booking triggers its own
        // site detail request.
        booking.bookingAsset?.siteId?.let {
            executeCallSilently(authApi.fetchSiteDetail(it)) { siteDetailJson ->
                booking.bookingAsset?.siteTimezone =
                    SiteDetailMapper.toSiteDetail(siteDetailJson).timezone
                        .run(DateTimeZone::forID)
            }
        }
    }

    override fun fetchNextPage(): List<Booking>
            = emptyList()

    private val instanceCache = mutableMapOf<String?, AssetInstance>()

    object AuthorizedBookingMapper : Transformer<Booking, Booking> {

        override fun toEntity(json: Booking)
                = json

        override fun toJson(entity: Booking)
                = entity
    }
}
