/*
 * Always shows the building's gallery image. On tap it passes the images collected from the bound
 * gallery items to the action listener.
 */
package dashboard.widget

import android.view.View
import dashboard.HeaderClickData
import android.widget.ImageView
import app.ui.view.loadImage
import app.weather.Widget
import app.weather.WidgetContent
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.component_about.domain.entity.AboutGalleryItem
import dashboard.ActionListener
import eu.dralania.cde.pragastudios.R

class GalleryViewHolder(
    item: View,
    private val onActionClickListener: ActionListener
) : WidgetViewHolder(item) {

    private val imageView: ImageView = item.findViewById(R.id.gallery_image)

    override fun bind(widget: Widget, data: List<WidgetContent>, onHeaderClickListener: (HeaderClickData) -> Unit) {
        val galleryItems = (data.firstOrNull() as WidgetContent.GalleryItem?)?.value
        // Only AboutGalleryItem entries with a non-null image are kept, and an empty data list
        // leaves imageList null.
        val imageList: List<Image>? = galleryItems?.mapNotNull { (it as? AboutGalleryItem)?.image }

        imageView.loadImage(
            image = Image.fromBuildingType(BuildingConfig.BuildingImageType.GALLERY)
        )
        imageView.setOnClickListener { onGalleryImageClick(imageList, it) }
    }

    private fun onGalleryImageClick(imageList: List<Image>?, view: View) {
        // Nothing happens when the list is null or empty. Otherwise the first image is reported as
        // the selection together with the full list, tagged with the GalleryItem class.
        imageList?.firstOrNull()?.let {
            onActionClickListener.onImageSelected(WidgetContent.GalleryItem::class.java, it, imageList)
        }
    }

}
