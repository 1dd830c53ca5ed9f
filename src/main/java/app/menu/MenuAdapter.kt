/*
 * Shows MenuItem rows in a RecyclerView, diffing submitted lists through one shared
 * ItemDiffCallback. Each bound row gets a title, an icon loaded by Glide and a click that either
 * runs an action item's callback or hands a link item to CustomLinkHandler, whose callbacks hide
 * the menu, show an access message or navigate.
 */
package app.menu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.navigation.AccessMessageMapper
import app.storage.CustomLinkHandler
import app.ui.adapter.BaseViewHolder
import com.bumptech.glide.Glide
import eu.dralania.cde.pragastudios.R

class MenuAdapter(private val context: Context, private val activityNavigator: AccessMessageMapper, private val onHideMenuCallback: () -> Unit) :
    ListAdapter<MenuItem, MenuAdapter.MenuViewHolder>(ItemDiffCallback.instance) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        return MenuViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_menu, parent, false))
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Counts the list last submitted, the same figure ListAdapter would give.
     */
    override fun getItemCount(): Int = currentList.size

    /**
     * The private constructor leaves the companion's instance as the only one.
     */
    class ItemDiffCallback private constructor() : DiffUtil.ItemCallback<MenuItem>() {

        // Same contents: the items are equal as a whole
        override fun areContentsTheSame(oldItem: MenuItem, newItem: MenuItem): Boolean = oldItem == newItem

        // Same item: the items share the same key
        override fun areItemsTheSame(oldItem: MenuItem, newItem: MenuItem): Boolean =
            oldItem.key == newItem.key

        companion object {
            val instance = ItemDiffCallback()
        }
    }

    inner class MenuViewHolder(private val view: View) : BaseViewHolder<MenuItem>(view) {

        /**
         * Both views are nullable, so a layout without either id just skips that step of binding.
         */
        private val titleView: TextView? = view.findViewById(R.id.txtFeature)
        private val iconView: ImageView? = view.findViewById(R.id.imgFeatureIcon)

        override fun bind(item: MenuItem) {
            val data = item
            titleView?.text = data.title
            iconView?.apply {
                // viewType is the Glide load source, so it is used as a resource id; for a
                // LinkItem it is the link's labelRes.
                Glide.with(this)
                    .asDrawable()
                    .load(data.viewType)
                    .into(this)
            }
            // The listener is set again on each bind, so a recycled row always acts on its current
            // item.
            view.setOnClickListener { onItemClick(data, this@MenuAdapter, it) }
        }

        /**
         * The when covers both sealed subclasses, so a new MenuItem subclass needs a branch here.
         */
        private fun onItemClick(data: MenuItem, menuAdapter: MenuAdapter, view: View) {
            when (data) {
                is MenuItem.ActionItem -> {
                    data.onClickListener.invoke()
                }
                is MenuItem.LinkItem -> {
                    CustomLinkHandler.handleCustomLinkClick(menuAdapter.context, data.customLink,
                        onDismiss = { menuAdapter.onHideMenuCallback.invoke() },
                        onAccessMessageCallback = { menuAdapter.activityNavigator.showAccessMessage(it) },
                        onNavigateAction = { id, bundle -> menuAdapter.activityNavigator.navigate(id, bundle) }
                    )
                }
            }
        }
    }
}
