/*
 * Shows a list of drawable resource ids as images. Each Int submitted to the adapter is bound into
 * an item_image_page row by calling setImageResource on that row's ImageView. The id is the whole
 * item, so the diff callback compares ids by value.
 */
package parking.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.component_access.R

class ImageListAdapter : ListAdapter<Int, ImageListAdapter.ImageViewHolder>(IntDiffCallback) {

    /**
     * An Int id carries no other data, so equal ids count both as the same item and as unchanged
     * content. A list holding one id twice gives two rows that compare equal.
     */
    object IntDiffCallback : DiffUtil.ItemCallback<Int>() {
        override fun areItemsTheSame(oldItem: Int, newItem: Int): Boolean = oldItem == newItem

        override fun areContentsTheSame(oldItem: Int, newItem: Int): Boolean = oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_image_page, parent, false)
        return ImageViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val image = currentList[position]
        holder.setIcon(image)
    }

    class ImageViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        private val image: ImageView = view.findViewById(R.id.image)

        fun setIcon(iconRes: Int) {
            image.setImageResource(iconRes)
        }
    }
}
