/*
 * Shows a paged list of ContentBlock items as rows with an image, title and subtitle, built on
 * LoadMoreAdapter with a DiffUtil callback. getItemViewType treats the last position as a progress
 * row, and onCreateViewHolder turns the chosen layout id into the matching holder.
 * ContentViewHolder fills its views from a block. ContentDiffCallback matches entries by id and
 * rebinds them when their data differs.
 */
package dashboard

import app.ui.adapter.BaseViewHolder
import app.ui.adapter.LoadMoreAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import eu.dralania.cde.pragastudios.R
import app.ui.view.loadImage
import app.weather.ContentBlock

internal class ContentAdapter(
    override val onItemClick: (ContentBlock?) -> Unit
) : LoadMoreAdapter<ContentBlock>(ContentDiffCallback) {

    val viewIds: List<Int> = arrayListOf(R.id.txtTitle, R.id.txtSubtitle, R.id.imgPhoto)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ContentBlock> {
        // The view type is itself a layout resource id, so one value both picks the holder and is
        // passed to inflateView. Any other value throws.
        return when (viewType) {
            R.layout.item_content -> {
                ContentViewHolder(parent.inflateView(viewType))
            }
            R.layout.list_item_progress -> {
                ProgressViewHolder(parent.inflateView(viewType))
            }
            else -> throw Throwable("unknown viewType")
        }
    }

    // The last position is reserved for the load-more item
    override fun getItemViewType(position: Int): Int {
        // With itemCount 5, position 4 gets the progress layout and positions 0 to 3 get
        // item_content. With itemCount 1, the only slot is the progress row.
        return if (itemCount == position + 1) R.layout.list_item_progress else R.layout.item_content
    }

    class ContentViewHolder(view: View) : BaseViewHolder<ContentBlock>(view) {
        private val imgPhoto = view.findViewById<ImageView>(R.id.imgPhoto)
        private val placeholderView = view.findViewById<ImageView>(R.id.imgPlaceholder)
        private val titleView = view.findViewById<TextView>(R.id.txtTitle)
        private val subtitleView = view.findViewById<TextView>(R.id.txtSubtitle)

        override fun bind(data: ContentBlock) {
            // Only the first photo is used, and it is null when photos is null or empty. 16 / 9f
            // is about 1.78, and the float divisor avoids integer division, which would give 1.
            imgPhoto.loadImage(
                image = data.photos?.firstOrNull(),
                aspectRatio = 16 / 9f,
                placeholder = ImagePlaceholderType.GUIDE to placeholderView
            )
            titleView.text = data.title
            subtitleView.text = data.perex
        }
    }

    object ContentDiffCallback : DiffUtil.ItemCallback<ContentBlock>() {
        override fun areItemsTheSame(
            oldItem: ContentBlock,
            newItem: ContentBlock
        ): Boolean {
            // Identity is the id alone, so a changed block that keeps its id is treated as the
            // same row and only rebound, not moved or re-inserted.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: ContentBlock,
            newItem: ContentBlock
        ): Boolean {
            // Any difference reported by ContentBlock's equals makes DiffUtil rebind the row.
            return oldItem == newItem
        }
    }
}
