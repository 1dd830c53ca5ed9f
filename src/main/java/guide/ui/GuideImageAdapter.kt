/*
 * Lists guide image entries with a title, a subtitle and a 16:9 picture, ending in a loading
 * footer row. The layout chosen for each position feeds onCreateViewHolder, which inflates that
 * layout and wraps it in GuideImageViewHolder or ProgressViewHolder. Each entry is passed as Any
 * and cast to GuideImageInfo for binding and diffing.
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
import app.ui.view.loadImage
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.component_about.domain.entity.GuideImageInfo

internal class GuideImageAdapter(
    override val onItemClick: ((Any) -> Unit)?
) : LoadMoreAdapter<Any>(GuideImageDiffCallback) {

    var ids = listOf(R.id.title, R.id.subtitle, R.id.image)

    // The last row is the loading footer
    override fun getItemViewType(position: Int): Int = when (itemCount == position + 1) {
        true -> R.layout.list_item_progress
        false -> R.layout.item_guide_image
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any> = when (viewType) {
        R.layout.item_guide_image -> GuideImageViewHolder(parent.inflateView(viewType))
        // Any viewType other than these two layouts throws a Throwable.
        R.layout.list_item_progress -> ProgressViewHolder(parent.inflateView(viewType))
        else -> throw Throwable("unknown viewType")
    }

    class GuideImageViewHolder(view: View) : BaseViewHolder<Any>(view) {

        private val titleView = view.findViewById<TextView>(R.id.title)
        private val subtitleView = view.findViewById<TextView>(R.id.subtitle)
        private val imgPhoto = view.findViewById<ImageView>(R.id.image)
        private val placeholderView = view.findViewById<ImageView>(R.id.icon)

        override fun bind(data: Any) {
            with(data as GuideImageInfo) {
                // The icon view is handed to loadImage paired with the GUIDE placeholder type, and
                // 16 / 9f gives a Float of about 1.78.
                imgPhoto.loadImage(
                    image = image,
                    placeholder = ImagePlaceholderType.GUIDE to placeholderView,
                    aspectRatio = 16 / 9f
                )
                titleView.text = title
                subtitleView.text = subtitle
            }
        }
    }

    object GuideImageDiffCallback : DiffUtil.ItemCallback<Any>() {
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
        /**
         * Entries count as the same row when their GuideImageInfo ids match, and are redrawn only
         * when equals reports a change.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = (oldItem as GuideImageInfo).id == (newItem as GuideImageInfo).id
    }
}
