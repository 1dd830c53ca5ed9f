/*
 * Loads one booking asset by id and attaches its site's time zone before the item view model base
 * receives it. fetchValue makes the asset request and, inside the success block, looks up the site
 * detail synchronously; the converter passes assets through unchanged.
 */
package app.booking.viewmodel

import app.account.SiteListRepository
import app.api.executeCallSilently
import app.converter.Transformer
import app.data.session.BookingApi
import app.listing.ItemViewModel
import com.mitanix.component_booking.data.json.entity.BookingAsset
import org.joda.time.DateTimeZone

class AssetDetailViewModel(
    private val bookingAssetId: String,
    private val bookingApi: BookingApi,
    private val sitesRepository: SiteListRepository
) : ItemViewModel<BookingAsset>(BookingAssetConverter) {

    /**
     * Returns null when the call fails. If the asset has no siteId, or its site has no timezone,
     * siteTimezone is not assigned. DateTimeZone.forID throws for an ID that Joda does not
     * recognise.
     */
    override fun fetchValue(): BookingAsset? {
        var ref: BookingAsset? = null
        bookingApi.getAsset(bookingAssetId).executeCallSilently { response ->
            ref = response
            response.siteId?.also { siteId ->
                ref?.siteTimezone = sitesRepository.getSiteDetail(siteId)
                    ?.timezone
                    ?.let { tz -> DateTimeZone.forID(tz) }
            }
        }
        return ref
    }

    object BookingAssetConverter : Transformer<BookingAsset, BookingAsset> {
        override fun toEntity(json: BookingAsset) = json.also {  }

        override fun toJson(entity: BookingAsset) = entity.also {  }
    }

}
