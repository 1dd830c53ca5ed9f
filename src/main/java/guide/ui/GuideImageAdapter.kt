package guide.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import app.ids.GuideIds
import app.ids.ViewIds
import app.ui.adapter.BaseViewHolder
import app.ui.adapter.LoadMoreAdapter
import app.ui.view.loadImage
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.component_about.domain.entity.GuideImageInfo

internal class GuideImageAdapter(
    override var onClick: ((Any) -> Unit)?
) : LoadMoreAdapter<Any>(GuideImageDiffCallback) {

    override var ids = listOf(ViewIds.TITLE, ViewIds.SUBTITLE, ViewIds.IMAGE)

    // The last row is the loading footer
    override fun getItemViewType(position: Int): Int = when (itemCount == position + 1) {
        // Only the final position gets the progress type: with itemCount 5, position 4 is the
        // footer and 0–3 are items.
        true -> GuideIds.VIEW_TYPE_PROGRESS
        false -> GuideIds.VIEW_TYPE_ITEM
    }

    /**
     * Any other view type throws, so a new type returned by getItemViewType must be handled here
     * too.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any> = when (viewType) {
        GuideIds.VIEW_TYPE_ITEM -> GuideImageViewHolder(inflateView(parent, viewType))
        GuideIds.VIEW_TYPE_PROGRESS -> ProgressViewHolder(inflateView(parent, viewType))
        else -> throw Throwable("unknown viewType")
    }

    class GuideImageViewHolder(view: View) : BaseViewHolder<Any>(view) {

        private val titleView = view.findViewById<TextView>(ViewIds.TITLE)
        private val subtitleView = view.findViewById<TextView>(ViewIds.SUBTITLE)
        private val imgPhoto = view.findViewById<ImageView>(ViewIds.IMAGE)
        private val placeholderView = view.findViewById<ImageView>(ViewIds.ICON)

        override fun bind(data: Any) {
            // Every non-footer item must be a GuideImageInfo, or the cast throws.
            with(data as GuideImageInfo) {
                // 16 / 9f is Float division, giving about 1.78. Writing 16 / 9 would give the Int
                // 1.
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
         * Both items are cast to GuideImageInfo and matched by id.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = (oldItem as GuideImageInfo).id == (newItem as GuideImageInfo).id
    }
}
