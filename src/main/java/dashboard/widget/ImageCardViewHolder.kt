/*
 * Binds the first ContentBlockItem of the data onto views found once at construction, replacing
 * their contents on each bind.
 */
package dashboard.widget

import android.view.View
import dashboard.HeaderClickData
import android.widget.ImageView
import android.widget.TextView
import app.ui.view.loadImage
import app.weather.Widget
import app.weather.WidgetContent
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import eu.dralania.cde.pragastudios.R.id as ResourceIds

/**
 * Shows a content block's first image with its title and subtitle.
 */
class ImageCardViewHolder(item: View) : WidgetViewHolder(item) {
    private val txtTitle = item.findViewById<TextView>(ResourceIds.txtTitle)
    private val txtSubtitle = item.findViewById<TextView>(ResourceIds.txtSubtitle)
    private val imgPhoto = item.findViewById<ImageView>(ResourceIds.imgPhoto)
    private val imgPlaceholder = item.findViewById<ImageView>(ResourceIds.imgPlaceholder)


    override fun bind(widget: Widget, data: List<WidgetContent>, onHeaderClickListener: (HeaderClickData) -> Unit) {
        // The data must be non-empty and start with a ContentBlockItem; later entries are ignored.
        val widgetData = data.first() as WidgetContent.ContentBlockItem
        val contentBlock = widgetData.value

        // With no photos the image argument is null, and the OTHER placeholder type is paired with
        // imgPlaceholder.
        imgPhoto.loadImage(contentBlock.photos?.firstOrNull(), aspectRatio = 1.7777778f, placeholder = ImagePlaceholderType.OTHER to imgPlaceholder)
        txtTitle.text = contentBlock.title
        // The subtitle line shows the block's perex.
        txtSubtitle.text = contentBlock.perex
    }
}
