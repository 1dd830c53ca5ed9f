/*
 * Displays gallery items as proportionally sized images in a list that ends with a loading footer
 * row. The view type chosen for each position is a layout resource, which onCreateViewHolder
 * inflates and wraps in the matching holder. Items arrive as Any and are cast to AboutGalleryItem
 * for binding and for diffing.
 */
package guide.ui

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import eu.dralania.cde.pragastudios.R
import app.ui.adapter.BaseViewHolder
import app.ui.adapter.LoadMoreAdapter
import app.ui.view.loadImage
import com.mitanix.baseapp.domain.utils.ImageCropModes
import com.mitanix.component_about.domain.entity.AboutGalleryItem
import com.mitanix.component_gallery.ui.view.DynamicHeightImageView

internal class GuideAttachmentAdapter(
    override val onItemClick: ((Any) -> Unit)?
) : LoadMoreAdapter<Any>(AttachmentDiffCallback) {

    var ids = listOf(R.id.image)

    // The last row is the loading footer
    override fun getItemViewType(position: Int): Int = when (itemCount == position + 1) {
        // With itemCount 5, only position 4 satisfies 4 + 1 == 5, so only that position gets the
        // progress layout.
        true -> R.layout.list_item_progress
        false -> R.layout.item_guide_attachment
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any> = when (viewType) {
        R.layout.item_guide_attachment -> AttachmentImageViewHolder(parent.inflateView(viewType))
        R.layout.list_item_progress -> ProgressViewHolder(parent.inflateView(viewType))
        else -> throw Throwable("unknown viewType")
    }

    class AttachmentImageViewHolder(view: View) : BaseViewHolder<Any>(view) {

        private val imgPhoto = view.findViewById<DynamicHeightImageView>(R.id.image)

        override fun bind(data: Any) = with(data as AboutGalleryItem) {
            // The ratio is height over width as a Double, so an image 600 high and 800 wide gives
            // 0.75; both dimensions must be non-null here.
            imgPhoto.heightRatio = image?.height?.toDouble()!! / image?.width!!
            imgPhoto.loadImage(image, cropMode = ImageCropModes.WIDTH)
        }
    }

    object AttachmentDiffCallback : DiffUtil.ItemCallback<Any>() {
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = (oldItem as AboutGalleryItem).id == (newItem as AboutGalleryItem).id
    }
}
