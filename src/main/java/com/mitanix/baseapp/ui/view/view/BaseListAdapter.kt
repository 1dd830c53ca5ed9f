package com.mitanix.baseapp.ui.view.view

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * The app's list adapter: a ListAdapter whose rows call [onItemClick] with their item when tapped.
 * Rows past the items (a load-more footer) get no click listener.
 */
abstract class BaseListAdapter<T, VH : RecyclerView.ViewHolder>(diffCallback: DiffUtil.ItemCallback<T>) :
    ListAdapter<T, VH>(diffCallback) {

    open val onItemClick: ((T) -> Unit)? get() = null

    override fun onBindViewHolder(holder: VH, position: Int) {
        val click = onItemClick
        holder.itemView.setOnClickListener(
            if (click == null || position >= currentList.size) null
            else { _ -> holder.bindingAdapterPosition.takeIf { it in currentList.indices }?.let { click(getItem(it)) } }
        )
    }
}
