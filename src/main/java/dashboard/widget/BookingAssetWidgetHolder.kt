/*
 * Fills a dashboard card for one booking asset: it takes the first content entry, which must be a
 * BookingAssetItem, and shows the asset's first image, its location name and its name. Views are
 * looked up once when the holder is built and reused on each bind.
 */
package dashboard.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.mapper.ImageMapper
import app.ui.view.loadImage
import app.weather.Widget
import app.weather.WidgetContent
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import dashboard.HeaderClickData
import eu.dralania.cde.pragastudios.R.id as ResourceIds

class BookingAssetWidgetHolder(item: View) : WidgetViewHolder(item) {

    private val titleView = item.findViewById<TextView>(ResourceIds.txtHeader)
    private val nameView = item.findViewById<TextView>(ResourceIds.txtTitle)
    private val categoryView = item.findViewById<TextView>(ResourceIds.txtSubtitle)
    private val imageViewPhoto = item.findViewById<ImageView>(ResourceIds.imgPhoto)
    private val placeholderView = item.findViewById<ImageView>(ResourceIds.imgPlaceholder)
    private val footerView = item.findViewById<TextView>(ResourceIds.txtAvailableAsset)

    override fun bind(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: (HeaderClickData) -> Unit
    ) {
        // first() throws on an empty list, and the cast throws if the first entry is another
        // WidgetContent subtype.
        val asset = data.first()
            .run { this as WidgetContent.BookingAssetItem }
            .value

        // The image is null when the asset has no images, the list is empty or the first entry has
        // no file; the mapper only runs on a non-null file.
        imageViewPhoto.loadImage(
            image = asset.images?.firstOrNull()?.file?.let(ImageMapper::toDomain),
            aspectRatio = 16f / 9f,
            placeholder = ImagePlaceholderType.OTHER to placeholderView
        )
        // A null location sets null text, which a TextView shows as empty.
        titleView.text = asset.location?.name
        nameView.text = asset.name
    }
}
