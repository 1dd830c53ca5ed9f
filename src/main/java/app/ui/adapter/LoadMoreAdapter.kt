/*
 * Adds one extra row after the submitted items, holding a progress bar that is visible only while
 * loadMoreEnabled is true. Every row is bound through bindItem: a ProgressViewHolder refreshes the
 * bar's visibility, and any other holder binds the item at its position. Toggling loadMoreEnabled
 * rebinds the last position, so the bar follows the flag without resubmitting the list.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.setVisible
import com.mitanix.baseapp.R
import com.mitanix.baseapp.ui.view.view.BaseListAdapter

abstract class LoadMoreAdapter<T : Any>(diffCallback: DiffUtil.ItemCallback<T>) : BaseListAdapter<T, BaseViewHolder<T>>(diffCallback) {

    var loadMoreEnabled = false
        set(value) {
            field = value
            // The extra row is the last position: with 5 items itemCount is 6, so position 5 is
            // rebound; with an empty list, position 0 is rebound.
            notifyItemChanged(itemCount - 1)
        }

    /**
     * The list can be empty and this still reports one row, the progress row.
     */
    override fun getItemCount() = super.getItemCount() + 1

    open fun bindItem(holder: BaseViewHolder<T>, position: Int) {
        // BaseListAdapter's own binding runs before the row-specific step below.
        super.onBindViewHolder(holder, position)

        // The progress row has no item of its own, so it is matched by holder type first; getItem
        // at the list's size would be out of range.
        when (holder) {
            is LoadMoreAdapter<*>.ProgressViewHolder -> holder.updateVisibility()
            else -> holder.bind(getItem(position))
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        bindItem(holder, position)
    }

    /** Shows the list's items; adapters whose rows are built from the items override it. */
    @Suppress("UNCHECKED_CAST")
    open fun submitItems(items: List<*>) = submitList(items as List<T>)

    inner class ProgressViewHolder(view: View) : BaseViewHolder<T>(view) {
        private val progressBar: ProgressBar = view.findViewById(R.id.progress_bar)

        // Reads the flag at bind time, so the rebind requested by loadMoreEnabled's setter is what
        // makes a change show.
        fun updateVisibility() {
            progressBar.setVisible(loadMoreEnabled)
        }

        override fun bind(item: T) {
        }
    }

    /**
     * Passing false for attachToRoot gives the view the parent's layout params but leaves adding
     * it to the RecyclerView.
     */
    fun ViewGroup.inflateView(@LayoutRes layoutRes: Int): View =
        LayoutInflater.from(context).inflate(layoutRes, this, false)
}
