/*
 * Loads the signed-in user's bookings from the start of today through one year ahead and gives
 * each its asset, asset instance and site time zone, with no page cap. Time zones come from
 * sitesRepository rather than from a network call per booking. Asset instances are cached by
 * instance id, and both fetch methods share that cache.
 */
package app.booking.viewmodel

import app.account.SiteListRepository
import app.account.SignedInUserRepository
import app.api.executeCallSilently
import app.converter.Transformer
import app.data.session.BookingApi
import app.listing.RemoteListViewModel
import app.util2.formatIsoDateTime
import com.mitanix.component_booking.data.json.entity.AssetInstance
import com.mitanix.component_booking.data.json.entity.BookingAsset
import com.mitanix.component_booking.data.json.response.Booking
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class SitesBookingLoader(
    private val bookingApi: BookingApi,
    private val signedInUserRepository: SignedInUserRepository,
    private val bookingAssetListRepository: AvailabilityViewModel,
    private val sitesRepository: SiteListRepository
) : RemoteListViewModel<Booking>(SitesBookingMapper) {

    override fun fetchList(): List<Booking>? {
        // Remains null unless the success block of executeCallSilently runs.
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
            // Always passes true with the full response size, since nothing is trimmed: 14
            // bookings give (true, 14) and all 14 are enriched and returned.
            updateRefreshState(true, it.size)

            bookings = it.onEach { booking -> attachBookingDetails(booking, assets) }
        }

        return bookings
    }

    // Resolves the booking's asset, asset instance and site time zone.
    private fun attachBookingDetails(booking: Booking, assets: List<BookingAsset>?) {
        booking.bookingAsset = assets?.find { it.id == booking.assetId }

        // Cache misses issue a blocking instance list request. Only found instances are stored, so
        // an id absent from the response is requested again on the next booking that needs it.
        booking.assetInstance = instanceCache[booking.instanceId] ?: bookingApi
            .getAssetInstanceList(booking.assetId)
            .execute()
            .body()
            ?.find { it.id == booking.instanceId }
            ?.also { instance ->
                instanceCache[booking.instanceId] = instance
            }

        booking.bookingAsset?.siteId?.let {
            // Becomes null when the repository has no detail or no timezone for the site.
            booking.bookingAsset?.siteTimezone =
                sitesRepository
                    .getSiteDetail(it)?.timezone
                    ?.run(DateTimeZone::forID)
        }
    }

    private val instanceCache = mutableMapOf<String?, AssetInstance>()

    /**
     * Sends the same request and date range as fetchList, so it returns the full list again,
     * enriched through the shared instanceCache.
     */
    override fun fetchNextPage(): List<Booking>? {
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
            updateRefreshState(true, it.size)

            bookings = it.onEach { booking -> attachBookingDetails(booking, assets) }
        }

        return bookings
    }

    object SitesBookingMapper : Transformer<Booking, Booking> {

        override fun toEntity(json: Booking)
                = json

        override fun toJson(entity: Booking)
                = entity
    }
}
