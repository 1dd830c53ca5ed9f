/*
 * Shows Image items in a RecyclerView as cards with the picture, a progress spinner and an
 * optional remove button. Clicks go to onItemClick and onRemoveClick, and while selectedPosition
 * is set, binding dims every row but the selected one, which fades in.
 */
package app.ui.image

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.ViewVisibility.setVisible
import app.ui.view.loadImage
import com.google.android.material.card.MaterialCardView
import com.mitanix.baseapp.R
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.view.view.BaseListAdapter

class ImageAdapter(
    private val uploadingImageUri: List<String> = emptyList(),
    override val onItemClick: (item: Image) -> Unit,
    private val onRemoveClick: ((item: Image) -> Unit)? = null,
) : BaseListAdapter<Image, ImageAdapter.ImageViewHolder>(ImageDiffCallback) {
    /**
     * Null means no selection, in which case binding leaves row alpha as it is.
     */
    private var selectedPosition: Int? = null

    class ImageViewHolder(
        private val view: View,
    ) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.image)
        val progressBar: ProgressBar = view.findViewById(R.id.progress)
        val cardView: MaterialCardView = view.findViewById(R.id.card)
        val removeButton: ImageView = view.findViewById(R.id.remove)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ImageViewHolder {
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        val view =
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_image, parent, false)
        return ImageViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: ImageViewHolder,
        position: Int,
    ) {
        val imageForResult = getItem(position)

        // The spinner shows while the image's uri is in uploadingImageUri, a list fixed at
        // construction.
        setVisible(holder.progressBar, uploadingImageUri.contains(imageForResult.uri))
        holder.imageView.loadImage(imageForResult, cornerRadius = 2.0f, aspectRatio = 3.5555556f)

        holder.cardView.setOnClickListener {
            onItemClick(imageForResult)
        }

        // Show remove button only when needed
        setVisible(holder.removeButton, onRemoveClick != null)
        // The listener is set even when the button is hidden; with no onRemoveClick the safe call
        // makes a tap do nothing.
        holder.removeButton.setOnClickListener {
            onRemoveClick?.invoke(imageForResult)
        }

        // Handle selection animation
        selectedPosition?.let { selected ->
            if (selected != position) {
                holder.itemView.alpha = 0.5f
            } else {
                holder.itemView.alpha = 1.0f
                // The selected row starts at 0.3 alpha and returns to full opacity over 300 ms,
                // while other rows stay at 0.5.
                AlphaAnimation(0.3f, 1.0f).apply {
                    duration = 300
                    holder.itemView.startAnimation(this)
                }
            }
        }
    }

    object ImageDiffCallback : DiffUtil.ItemCallback<Image>() {
        /**
         * Rows match by imageId; contents compare with Image equality, so any changed property
         * makes DiffUtil rebind the row.
         */
        override fun areItemsTheSame(
            oldItem: Image,
            newItem: Image,
        ) = oldItem.imageId == newItem.imageId

        override fun areContentsTheSame(
            oldItem: Image,
            newItem: Image,
        ) = oldItem == newItem
    }
}
