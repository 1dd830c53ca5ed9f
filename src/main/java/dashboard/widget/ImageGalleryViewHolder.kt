/*
 * Shows a fixed gallery of three bundled placeholder drawables whatever the widget or its content,
 * and forwards user actions to the shared ActionListener. Each bind replaces the gallery's image
 * list and both click handlers, so a recycled holder keeps no handler from an earlier widget.
 */
package dashboard.widget

import android.view.View
import app.ui.util.getResourceUri
import app.weather.Widget
import app.weather.WidgetContent
import com.google.android.material.button.MaterialButton
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import dashboard.ActionListener
import dashboard.HeaderClickData
import eu.dralania.cde.pragastudios.R.drawable as DrawableIds
import eu.dralania.cde.pragastudios.R.id as ResourceIds

class ImageGalleryViewHolder(item: View, onActionClickListener: ActionListener) : WidgetViewHolder(item) {

    private val galleryView = item.findViewById<ImageGalleryView>(ResourceIds.imageGalleryView)
    private val actionButton = item.findViewById<MaterialButton>(ResourceIds.buttonAction)
    private val actionListener = onActionClickListener

    override fun bind(widget: Widget,
                      data: List<WidgetContent>,
                      onHeaderClickListener: (HeaderClickData) -> Unit
    ) {
        val images = listOf(Image(thumbnailPattern = itemView.context.getResourceUri(DrawableIds.placeholder_around_me)),
            Image(thumbnailPattern = itemView.context.getResourceUri(DrawableIds.placeholder_meeting_room)),
            Image(thumbnailPattern = itemView.context.getResourceUri(DrawableIds.placeholder_social_wall)))

        galleryView.images = images

        // A tap reports the not-signed-in content type, the tapped image and the full list now in
        // the gallery; the second lambda argument is ignored.
        galleryView.onImageClickListener = { image, _ ->
            actionListener.onImageDeselected(WidgetContent.NotSignedUserItem::class.java,
                image,
                galleryView.images)
        }
        actionButton.setOnClickListener { onActionButtonClick(it) }
    }

    /**
     * The clicked view is ignored; every press only asks the listener to load more.
     */
    private fun onActionButtonClick(view: View) {
        actionListener.onLoadMore()
    }
}
