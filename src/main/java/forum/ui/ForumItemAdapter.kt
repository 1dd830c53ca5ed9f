/*
 * Shows forum list items in a paging RecyclerView and picks one of three layouts per row. A row
 * uses the post layout with a thumbnail when it has images from the server or images still pending
 * in ForumImageUploader, and the plain type layout otherwise; the last row is always a progress
 * row. Both item holders show the type label and icon, the title and the date. Each holder also
 * registers an observer on the uploader's cache, so the row's progress bar stays visible while
 * uploads for that item remain. DiffUtil matches items by id and type and compares their contents
 * by equality.
 */
package forum.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import app.ui.adapter.BaseViewHolder
import app.ui.adapter.LoadMoreAdapter
import app.ui.util.setVisible
import app.ui.view.loadImage
import app.forum.upload.ForumImageUploader
import com.mitanix.component_forum.domain.entity.ForumListItem
import eu.dralania.cde.pragastudios.R

/**
 * Adapter for forum data
 */
class ForumItemAdapter(
    type: String?,
    onItemClicked: ((item: ForumListItem) -> Unit)?
): LoadMoreAdapter<ForumListItem>(
    ForumItemComparator
) {
    val title: String? = type
    override val onItemClick: ((item: ForumListItem) -> Unit)? = onItemClicked
    val viewTypes: List<Int> = listOf(
        R.id.txt_title,
        R.id.txt_type,
        R.id.txt_date,
        R.id.img_thumbnail
    )

    /**
     * Position itemCount - 1 always maps to the progress layout. For example, with 5 rows,
     * position 4 gets the spinner and positions 0 to 3 get forum layouts.
     */
    override fun getItemViewType(position: Int): Int {
        return if (itemCount == position + 1) {
            R.layout.list_item_progress
        } else {
            // `or` does not short-circuit, so hasImages runs even when the item already has server
            // images; either source selects the post layout.
            if (getItem(position).forumItem?.images.isNullOrEmpty().not() or (getItem(
                    position
                ).itemId?.let { ForumImageUploader.hasImages(it) } == true)
            ) {
                R.layout.item_forum_post
            }else {
                R.layout.item_forum_type
            }
        }
    }

    /**
     * Whenever the upload cache changes, the bar is shown while the uploader still holds images
     * for id. Each call replaces the observer previously registered for the same bar.
     */
    @Suppress("UNCHECKED_CAST")
    private fun observeProgress(progressBar: ProgressBar, id: Long) {
        (progressBar.getTag(R.id.progress) as? Observer<Any?>)?.let {
            // Removing the old observer stops a recycled bar from following an earlier item's id
            // and stops observers from piling up on the cache.
            ForumImageUploader.cache.removeObserver(it)
        }
        val observer = Observer<Any?> {
            progressBar.setVisible(ForumImageUploader.hasImages(id))
        }
        progressBar.setTag(R.id.progress, observer)
        // observeForever is not tied to any lifecycle, so in this code the observer stays
        // registered until a later call for the same bar removes it.
        ForumImageUploader.cache.observeForever(observer)
    }

    /**
     * The view type is the layout resource id returned by getItemViewType, so it also names the
     * layout to inflate; any other value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): BaseViewHolder<ForumListItem> {
        return when (type) {
            R.layout.item_forum_type -> ForumTypeViewHolder(parent.inflateView(type))
            R.layout.item_forum_post -> ForumPostViewHolder(parent.inflateView(type))
            R.layout.list_item_progress -> ProgressViewHolder(parent.inflateView(type))
            else -> throw Throwable("unknown viewType")
        }
    }

    object ForumItemComparator : DiffUtil.ItemCallback<ForumListItem>() {
        override fun areItemsTheSame(oldItem: ForumListItem, newItem: ForumListItem): Boolean {
            // Identity needs both id and type, so two items of different types that share an id
            // are treated as separate rows.
            return (oldItem.itemId == newItem.itemId) &&
                    (oldItem.itemType == newItem.itemType)
        }

        override fun areContentsTheSame(oldItem: ForumListItem, newItem: ForumListItem): Boolean {
            // Contents are compared with ForumListItem equality; any difference makes DiffUtil
            // rebind the row.
            return oldItem == newItem
        }
    }

    inner class ForumPostViewHolder(private val view: View): BaseViewHolder<ForumListItem>(view) {
        private val txtType = view.findViewById<TextView>(R.id.txt_type)
        private val txtTitle = view.findViewById<TextView>(R.id.txt_title)
        private val txtDate = view.findViewById<TextView>(R.id.txt_date)
        private val imgThumbnail: ImageView = view.findViewById(R.id.img_thumbnail)
        private val progress: ProgressBar = view.findViewById(R.id.progress)

        override fun bind(data: ForumListItem) {
            // When the item has no label resource, the text is set to null and the label is
            // cleared.
            txtType.text = data.getLabelResId()?.let { txtType.context.getString(it) }
            (data.getIconResId() ?: 0).let {
                txtType.setCompoundDrawablesWithIntrinsicBounds(
                    if (txtType.layoutDirection == View.LAYOUT_DIRECTION_LTR) it else 0,
                    0,
                    if (txtType.layoutDirection != View.LAYOUT_DIRECTION_LTR) it else 0,
                    0
                )
            }
            txtTitle.text = data.forumItem?.title
            txtDate.text = data.getDisplayText(itemView.context)
            // Without an id, no observer is registered here and the bar's tag is left unchanged.
            data.itemId?.let {
                observeProgress(
                    progress,
                    it
                )
            }
            // Server images take priority; the first pending upload image is used only when the
            // item has no server image.
            val images = data.forumItem?.images?.firstOrNull()?.image
                ?: ForumImageUploader.getImages(data.itemId)?.firstOrNull()
            // When neither source has an image, loadImage is not called and the thumbnail is left
            // untouched.
            images?.let {
                imgThumbnail.loadImage(
                    image = it,
                    aspectRatio = 16.0f / 9.0f
                )
            }
        }
    }

    inner class ForumTypeViewHolder(private val view: View): BaseViewHolder<ForumListItem>(view) {
        private val txtType = view.findViewById<TextView>(R.id.txt_type)
        private val imgType = view.findViewById<ImageView>(R.id.img_type)
        private val txtTitle = view.findViewById<TextView>(R.id.txt_title)
        private val txtDate = view.findViewById<TextView>(R.id.txt_date)
        private val progress: ProgressBar = view.findViewById(R.id.progress)

        override fun bind(data: ForumListItem) {
            txtType.text = data.getLabelResId()?.let { txtType.context.getString(it) }
            (data.getIconResId() ?: 0).let {
                txtType.setCompoundDrawablesWithIntrinsicBounds(
                    if (txtType.layoutDirection == View.LAYOUT_DIRECTION_LTR) it else 0,
                    0,
                    if (txtType.layoutDirection != View.LAYOUT_DIRECTION_LTR) it else 0,
                    0
                )
            }
            // Falls back to the forum post icon when itemType is null.
            imgType.setImageResource(data.itemType?.iconDrawableResId ?: R.drawable.ic_forum_post)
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
