/*
 * Fills a dashboard card for one booking. It takes the first content item as a BookingItem, maps
 * the booking asset's first image and loads it at 16:9 with a placeholder view, then writes
 * location, asset name and a date line into the three text views. The date line shows a from–to
 * range when an end date exists and a localized start-date string otherwise. In both cases the
 * site's zone offset is appended when the asset has a time zone. The widget and the header click
 * listener are not used.
 */
package dashboard.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.mapper.ImageMapper
import app.ui.view.loadImage
import app.util2.formatDateAndTime
import app.util2.formatShortDate
import app.util2.formatTime
import app.util2.formatZoneOffset
import app.weather.Widget
import app.weather.WidgetContent
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import dashboard.HeaderClickData
import org.joda.time.format.DateTimeFormat
import eu.dralania.cde.pragastudios.R.id as ResourceIds
import eu.dralania.cde.pragastudios.R.string as StringIds
import java.util.Locale

class BookingWidgetViewHolder(item: View) : WidgetViewHolder(item) {

    private val titleText = item.findViewById<TextView>(ResourceIds.textViewTitle)
    private val subtitleText = item.findViewById<TextView>(ResourceIds.textViewSubtitle)
    private val dateText = item.findViewById<TextView>(ResourceIds.textViewDescription)
    private val imageViewPhoto = item.findViewById<ImageView>(ResourceIds.imageViewPhoto)
    private val placeholderView = item.findViewById<ImageView>(ResourceIds.imageViewPlaceholder)

    override fun bind(widget: Widget,
                      data: List<WidgetContent>,
                      onHeaderClickListener: (HeaderClickData) -> Unit
    ) {
        // Only the first item is read: an empty list throws NoSuchElementException, and any other
        // content type fails the cast.
        val item = data.first() as WidgetContent.BookingItem
        val booking = item.value
        // Each step is null-safe, so a booking with no asset, no images or no file passes a null
        // resource to loadImage.
        val resource = booking.bookingAsset?.images?.firstOrNull()?.file?.let(ImageMapper::toDomain)

        imageViewPhoto.loadImage(resource,
            aspectRatio = 16f / 9f,
            placeholder = ImagePlaceholderType.OTHER to placeholderView)

        val locationStringBuilder = StringBuilder()
        locationStringBuilder.append(booking.bookingAsset?.location?.name)
        // The instance name is appended after a comma only when present, giving for example "Hall
        // A, Room 2".
        booking.assetInstance?.name?.let {
            locationStringBuilder.append(", $it") }
        titleText.text = locationStringBuilder.toString()
        subtitleText.text = booking.bookingAsset?.name
        val dateFrom = booking.fromDate.formatDateAndTime()
        val dateTo = booking.toDate?.formatDateAndTime()

        // Pattern "E" prints the short day-of-week name in the device locale and is used only in
        // the open-ended branch below.
        val formatter = DateTimeFormat.forPattern("E").withLocale(Locale.getDefault())

        // With an end date the text is "from - to"; without one, the start is shown as weekday,
        // short date and time inside the booking_start_date string.
        val displayText = dateTo?.let {
            "$dateFrom - $it"
        } ?: run {
            dateText.context.getString(StringIds.booking_start_date,
                "${formatter.print(booking.fromDate)} ${
                    booking.fromDate.toLocalDate().formatShortDate()} ${
                        booking.fromDate.formatTime()
                }")
        }
        // Empty when there is no site time zone, so the date text is left as is; otherwise "
        // (offset)" is added to either branch's text.
        val zoneOffset = booking.bookingAsset?.siteTimezone?.let { " (${formatZoneOffset(it)})" } ?: ""
        dateText.text = displayText + zoneOffset
    }
}
