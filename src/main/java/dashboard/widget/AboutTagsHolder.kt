/*
 * Shows a place widget: the first photo if the place has images, otherwise the icon of its place
 * type, along with the title and a comma-separated list of amenity names. Photo and icon
 * visibility is switched on every bind to match the current place.
 */
package dashboard.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.view.loadImage
import app.weather.Widget
import app.weather.WidgetContent
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import dashboard.HeaderClickData
import eu.dralania.cde.pragastudios.R.id as ResourceIds
import app.ui.util.hide
import app.ui.util.show

class AboutTagsHolder(
    item: View,
) : WidgetViewHolder(item) {

    private val tagsView = item.findViewById<TextView>(ResourceIds.textViewSubtitle)
    private val titleView = item.findViewById<TextView>(ResourceIds.textViewTitle)
    private val photoView = item.findViewById<ImageView>(ResourceIds.imageViewPhoto)
    private val placeholderView = item.findViewById<ImageView>(ResourceIds.imageViewPlaceholder)
    private val iconView = item.findViewById<ImageView>(ResourceIds.imageViewIcon)

    override fun bind(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: (HeaderClickData) -> Unit,
    ) {
        // Requires a non-empty list led by a place item; first() or the cast throws otherwise.
        val item = data.first() as WidgetContent.PlaceItem
        val place = item.value

        // Set on every bind, so any scale type the view had before is replaced.
        photoView.scaleType = ImageView.ScaleType.FIT_CENTER
        // Show the first photo if there is one, otherwise fall back to the place type's icon
        place.images
            ?.firstOrNull()
            ?.let { image ->
                photoView.loadImage(
                    image = image, placeholder = ImagePlaceholderType.OTHER to placeholderView,
                )
                iconView.hide()
                photoView.show()
            }
            ?: run {
                iconView.run {
                    // With no icon resource, the icon view keeps its previous drawable but is
                    // still shown.
                    place.icon.iconResId?.let { setImageResource(it) }
                    show()
                }
                photoView.hide()
            }

        // joinToString uses its default ", " separator, so amenities named Wifi and Parking give
        // "Wifi, Parking", and no amenities give an empty string.
        tagsView.text = place.amenities.joinToString { it.name }
        titleView.text = place.title
    }

}
