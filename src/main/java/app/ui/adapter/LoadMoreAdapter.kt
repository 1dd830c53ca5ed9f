package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.visible
import com.mitanix.baseapp.ui.view.view.BaseListAdapter
import res.ViewIds

/**
 * Appends one extra row after the list items for a progress indicator.
 */
abstract class LoadMoreAdapter(diffCallback: DiffUtil.ItemCallback<Any>) : BaseListAdapter(diffCallback) {

    var loadMoreEnabled = false
        set(value) {
            field = value
            // The progress row is always the last position, so only it is rebound.
            notifyItemChanged(itemCount - 1)
        }

    /**
     * The extra last position has no backing item.
     */
    override fun getItemCount() = super.getItemCount() + 1

    open fun bindItem(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        // Progress rows only toggle visibility. Every other holder receives its list item.
        when (holder) {
            is LoadMoreAdapter.ProgressViewHolder -> holder.updateVisibility()
            else -> holder.bind(getItem(position))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder this adapter creates must extend BaseViewHolder.
        bindItem(holder as BaseViewHolder, position)
    }

    inner class ProgressViewHolder(view: View) : BaseViewHolder(view) {
        private val progressBar: ProgressBar = view.findViewById(ViewIds.progressBar)

        fun updateVisibility() {
            progressBar.visible(loadMoreEnabled)
        }

        /**
         * Nothing to bind, since the progress row has no item.
         */
        override fun bind(item: Any?) {
        }
    }

    /**
     * Not attached to the parent, because RecyclerView attaches item views itself.
     */
    fun ViewGroup.inflateView(@LayoutRes layoutRes: Int): View =
        LayoutInflater.from(context).inflate(layoutRes, this, false)
}
