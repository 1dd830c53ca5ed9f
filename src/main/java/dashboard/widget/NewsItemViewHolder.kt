/*
 * Binds a reservation into the forum item layout. It shows the product's first image with a
 * generic placeholder, the product's location and name, and the reservation frames formatted as a
 * localized date range.
 */
package dashboard.widget

import android.view.View
import dashboard.HeaderClickData
import android.widget.ImageView
import android.widget.TextView
import app.nav.withLocalizedUnit
import app.ui.view.loadImage
import app.weather.Widget
import app.weather.WidgetContent
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import reservation.ReservationFrame
import eu.dralania.cde.pragastudios.R

class NewsItemViewHolder(
    item: View
) : WidgetViewHolder(item) {

    /**
     * The views reuse the forum item ids, so the title goes into the view with id forum_item_type,
     * and so on down the row.
     */
    private val titleText: TextView = item.findViewById(R.id.forum_item_type)
    private val descriptionText: TextView = item.findViewById(R.id.forum_item_title)
    private val dateText: TextView = item.findViewById(R.id.forum_item_subtitle)
    private val photoView: ImageView = item.findViewById(R.id.forum_item_photo)
    private val placeholderView: ImageView = item.findViewById(R.id.photo_placeholder)

    override fun bind(widget: Widget, data: List<WidgetContent>, onHeaderClickListener: (HeaderClickData) -> Unit) {
        // Needs a non-empty list whose first entry is a ReservationItem, or first() or the cast
        // throws.
        val reservation = (data.first() as WidgetContent.ReservationItem).value
        val produt = reservation.reservationsProduct
        photoView.loadImage(
            image = produt?.images?.firstOrNull() as Image?,
            aspectRatio = 16f / 9f,
            placeholder = ImagePlaceholderType.OTHER to placeholderView
        )
        titleText.text = produt?.location
        descriptionText.text = produt?.name
        // formatDateRange is resolved in ReservationFrame's scope, and its result is localized
        // with the date view's context.
        dateText.text = with(ReservationFrame) { reservation.reservationsFrames.formatDateRange() }
            .withLocalizedUnit(dateText.context)
    }

}
