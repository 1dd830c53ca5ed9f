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
import res.ResourceIds

/**
 * Shows one bookable asset: its first image, location name and name.
 */
class BookingAssetWidgetHolder(item: View) : WidgetViewHolder(item) {

    private val titleView = item.findViewById<TextView>(ResourceIds.ASSET_LOCATION)
    private val nameView = item.findViewById<TextView>(ResourceIds.ASSET_NAME)
    private val categoryView = item.findViewById<TextView>(ResourceIds.ASSET_CATEGORY)
    private val imageViewPhoto = item.findViewById<ImageView>(ResourceIds.ASSET_PHOTO)
    private val placeholderView = item.findViewById<ImageView>(ResourceIds.ASSET_PLACEHOLDER)
    private val footerView = item.findViewById<TextView>(ResourceIds.ASSET_FOOTER)

    override fun bind(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: (HeaderClickData) -> Unit
    ) {
        // data must be non-empty and start with a BookingAssetItem, otherwise first() or the cast
        // throws.
        val asset = data.first()
            .run { this as WidgetContent.BookingAssetItem }
            .asset

        // Only the first image is used. It is null when the asset has no images or that image has
        // no file, leaving the placeholder view to stand in.
        imageViewPhoto.loadImage(
            image = asset.images?.firstOrNull()?.file?.let(ImageMapper.instance::toDomain),
            aspectRatio = 16f / 9f,
            placeholder = ImagePlaceholderType.OTHER to placeholderView
        )
        titleView.text = asset.location?.name
        nameView.text = asset.name
    }
}
