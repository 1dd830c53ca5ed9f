/*
 * Builds a full booking for a detail screen. It fetches the booking, then synchronously fetches
 * its asset and that asset's instance list, picks the instance the booking refers to, and sets the
 * asset's site time zone. All of these steps run inside the booking call's success block, so they
 * must happen off the main thread. The converter returns the booking unchanged.
 */
package app.booking.viewmodel

import app.account.SiteListRepository
import app.api.executeCallSilently
import app.converter.Transformer
import app.data.session.BookingApi
import app.listing.ItemViewModel
import com.mitanix.component_booking.data.json.response.Booking
import app.api.BaseAuthApi
import org.joda.time.DateTimeZone

class BookingDetailViewModel2(
    val bookingId: String,
    private val bookingApi: BookingApi,
    private val authApi: BaseAuthApi,
    private val sitesRepository: SiteListRepository
) : ItemViewModel<Booking>(BookingConverter) {

    override fun fetchValue(): Booking? {
        var ref: Booking? = null
        bookingApi.getBooking(bookingId).executeCallSilently { response ->
            response.also {
                // fetch Asset
                it.bookingAsset = bookingApi.getAsset(it.assetId).execute().body()

                val assetInstances = bookingApi.getAssetInstanceList(it.assetId).execute().body()
                // The instance whose id equals the booking's instanceId. It is null if the list is
                // null or no instance matches.
                it.assetInstance = assetInstances?.firstOrNull { asset -> asset.id == it.instanceId }

                // Runs only when the asset loaded and has a siteId. A site with no timezone leaves
                // siteTimezone unset.
                it.bookingAsset?.siteId?.also { siteId ->
                    it.bookingAsset?.siteTimezone = sitesRepository.getSiteDetail(siteId)
                        ?.timezone
                        ?.let { tz -> DateTimeZone.forID(tz) }
                }
            }.also {
                // ref is set only after all the enrichment above, so the caller never sees a
                // partly built booking.
                ref = it
            }
        }
        return ref
    }

    object BookingConverter : Transformer<Booking, Booking> {

        override fun toEntity(json: Booking) = json.also {  }

        override fun toJson(entity: Booking) = entity.also {  }
    }

}
