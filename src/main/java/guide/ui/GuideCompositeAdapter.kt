/*
 * Lists retailers in rows that show either a photo or a fallback icon, followed by a loading
 * footer row. The row type is chosen by position, and onCreateViewHolder maps that layout resource
 * to a holder. GuideCompositeViewHolder then fills the row, and items arrive as Any and are cast
 * to Retailer in both the holder and the diff callback.
 */
package guide.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import eu.dralania.cde.pragastudios.R
import app.ui.adapter.BaseViewHolder
import app.ui.adapter.LoadMoreAdapter
import app.ui.util.ViewVisibility
import app.ui.view.loadImage
import com.mitanix.component_about.domain.entity.Retailer

internal class GuideCompositeAdapter(
    override val onItemClick: ((Any) -> Unit)?
) : LoadMoreAdapter<Any>(GuideCompositeDiffCallback) {

    var ids: List<Int> = listOf(R.id.title, R.id.subtitle, R.id.image)

    // The last row is the loading footer
    override fun getItemViewType(position: Int): Int = when (itemCount == position + 1) {
        true -> R.layout.list_item_progress
        false -> R.layout.item_guide_composite
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any> = when (viewType) {
        R.layout.item_guide_composite -> GuideCompositeViewHolder(parent.inflateView(viewType))
        R.layout.list_item_progress -> ProgressViewHolder(parent.inflateView(viewType))
        else -> throw Throwable("unknown viewType")
    }

    class GuideCompositeViewHolder(view: View) : BaseViewHolder<Any>(view) {

        private val titleView = view.findViewById<TextView>(R.id.title)
        private val subtitleView = view.findViewById<TextView>(R.id.subtitle)
        private val imageViewPhoto = view.findViewById<ImageView>(R.id.image)
        private val imageViewIcon = view.findViewById<ImageView>(R.id.composite_icon)

        override fun bind(data: Any) {
            with(data as Retailer) {
                // Only the first image is used; a null list and an empty list both lead to the
                // icon branch.
                val image = images?.firstOrNull()
                when (image) {
                    null -> {
                        icon.iconResId?.let { imageViewIcon.setImageResource(it) }
                        // Each branch sets both visibilities because recycled rows may arrive
                        // showing either view.
                        ViewVisibility.setVisible(imageViewIcon)
                        ViewVisibility.setGone(imageViewPhoto)
                    }
                    else -> {
                        // 16 / 4.5f divides an Int by a Float, giving about 3.56, so the photo is
                        // drawn as a wide strip.
                        imageViewPhoto.loadImage(image = image, aspectRatio = 16 / 4.5f)
                        ViewVisibility.setGone(imageViewIcon)
                        ViewVisibility.setVisible(imageViewPhoto)
                    }
                }
                // joinToString uses its default ", " separator, so amenities named Wifi and
                // Parking give "Wifi, Parking", and an empty list gives an empty title.
                titleView.text = amenities.joinToString { it.name }
                subtitleView.text = subtitle
            }
        }
    }

    object GuideCompositeDiffCallback : DiffUtil.ItemCallback<Any>() {
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
        /**
         * Rows are matched by Retailer id, and equals then decides whether a matched row is
         * redrawn.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = (oldItem as Retailer).id == (newItem as Retailer).id
    }
}
