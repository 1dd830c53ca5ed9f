package forum.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import app.ui.adapter.BaseViewHolder
import app.ui.adapter.LoadMoreAdapter
import app.ui.util.setVisible
import app.ui.view.loadImage
import app.forum.upload.ForumImageUploader
import com.mitanix.component_forum.domain.entity.ForumListItem
import res.ForumResIds
import res.ForumResources
import res.Layouts

/**
 * Adapter for forum data
 */
class ForumItemAdapter(
    title: String?,
    clickListener: ((item: ForumListItem) -> Unit)?
): LoadMoreAdapter<ForumListItem>(
    ForumItemComparator
) {
    override val title: String? = title
    override val clickListener: ((item: ForumListItem) -> Unit)? = clickListener
    override val viewTypes: List<Int> = listOf(
        ForumResIds.TXT_TITLE,
        ForumResIds.TXT_TYPE,
        ForumResIds.TXT_DATE,
        ForumResIds.IMG_THUMBNAIL
    )

    /**
     * The last position always maps to the loading row, whatever item sits there.
     */
    override fun getItemViewType(position: Int): Int {
        return if (itemCount == position + 1) {
            Layouts.LOADING
        } else {
            // `or` does not short-circuit, so the uploader is queried even when server images
            // exist. Items with server images or pending uploads use the post layout; all others
            // use the type layout.
            if (getItem(position).forumItem?.images.isNullOrEmpty().not() or (getItem(
                    position
                ).itemId?.let { ForumImageUploader.hasImages(it) } == true)
            ) {
                Layouts.POST
            }else {
                Layouts.TYPE
            }
        }
    }

    /**
     * Whenever the upload cache changes, the bar is shown while the uploader still holds images
     * for id. Each call registers another observer.
     */
    private fun observeProgress(progressBar: ProgressBar, id: Long) {
       ForumImageUploader.getCache ().observeForever ( {
            setVisible(progressBar, ForumImageUploader.hasImages(id))
        })
    }

    /**
     * Any type other than the three from getItemViewType throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): BaseViewHolder<ForumListItem> {
        return when (type) {
            Layouts.TYPE -> ForumTypeViewHolder(inflateView(parent, type))
            Layouts.POST -> ForumPostViewHolder(inflateView(parent, type))
            Layouts.LOADING -> ProgressViewHolder(inflateView(parent, type))
            else -> throw Throwable("unknown viewType")
        }
    }

    /**
     * Identity needs both id and type to match, so the same id under another type counts as a
     * different row.
     */
    object ForumItemComparator : DiffUtil.ItemCallback<ForumListItem>() {
        override fun areItemsTheSame(oldItem: ForumListItem, newItem: ForumListItem): Boolean {
            return (oldItem.itemId == newItem.itemId) &&
                    (oldItem.itemType == newItem.itemType)
        }

        override fun areContentsTheSame(oldItem: ForumListItem, newItem: ForumListItem): Boolean {
            return oldItem == newItem
        }
    }

    inner class ForumPostViewHolder(private val view: View): BaseViewHolder<ForumListItem>(view) {
        private val txtType = view.findViewById<TextView>(ForumResIds.TXT_TYPE)
        private val txtTitle = view.findViewById<TextView>(ForumResIds.TXT_TITLE)
        private val txtDate = view.findViewById<TextView>(ForumResIds.TXT_DATE)
        private val imgThumbnail: ImageView = view.findViewById(ForumResIds.IMG_THUMBNAIL)
        private val progress: ProgressBar = view.findViewById(ForumResIds.PROGRESS)

        override fun bind(data: ForumListItem) {
            txtType.text = data.labelResId?.let { txtType.context.getString(it) }
            (data.iconResId ?: 0).let {
                // The icon goes on the start side, left in LTR and right otherwise; 0 leaves a
                // side without a drawable.
                txtType.setCompoundDrawablesWithIntrinsicBounds(
                    if (txtType.layoutDirection == View.LAYOUT_DIRECTION_LTR) it else 0,
                    0,
                    if (txtType.layoutDirection != View.LAYOUT_DIRECTION_LTR) it else 0,
                    0
                )
            }
            txtTitle.text = data.forumItem?.title
            txtDate.text = data.getDisplayText(itemView.context)
            data.itemId?.let {
                observeProgress(
                    progress,
                    it
                )
            }
            // Server images come first; a pending upload supplies the thumbnail only when the item
            // has no server image.
            val images = data.forumItem?.images?.firstOrNull()?.image
                ?: ForumImageUploader.getImages(data.itemId)?.firstOrNull()
            images?.let {
                imgThumbnail.loadImage(
                    image = it,
                    aspectRatio = 16.0f / 9.0f
                )
            }
        }
    }

    inner class ForumTypeViewHolder(private val view: View): BaseViewHolder<ForumListItem>(view) {
        private val txtType = view.findViewById<TextView>(ForumResIds.TXT_TYPE)
        private val imgType = view.findViewById<ImageView>(ForumResIds.IMG_TYPE)
        private val txtTitle = view.findViewById<TextView>(ForumResIds.TXT_TITLE)
        private val txtDate = view.findViewById<TextView>(ForumResIds.TXT_DATE)
        private val progress: ProgressBar = view.findViewById(ForumResIds.PROGRESS)

        override fun bind(data: ForumListItem) {
            txtType.text = data.labelResId?.let { txtType.context.getString(it) }
            (data.iconResId ?: 0).let {
                txtType.setCompoundDrawablesWithIntrinsicBounds(
                    if (txtType.layoutDirection == View.LAYOUT_DIRECTION_LTR) it else 0,
                    0,
                    if (txtType.layoutDirection != View.LAYOUT_DIRECTION_LTR) it else 0,
                    0
                )
            }
            // Items without a type fall back to the default icon.
            imgType.setImageResource(data.itemType?.iconDrawableResId ?: ForumResources.DEFAULT_ICON)
            txtTitle.text = data.forumItem?.title ?: null
            txtDate.text = data.getDisplayText(view.context)
            data.itemId?.let {
                observeProgress(
                    progress,
                    it
                )
            }
        }
    }
}
