/*
 * A LoadMoreAdapter whose last position is a progress row and whose other positions are canteen
 * rows bound by CanteenViewHolder. A tap wraps the canteen in ViewItem for onCanteenClick, and
 * DiffCallback lets list updates match rows by id.
 */
package adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import app.link.NavItem
import app.ui.adapter.BaseViewHolder
import app.ui.adapter.LoadMoreAdapter
import canteen.Canteen
import com.mitanix.baseapp.ui.view.view.ViewItem
import eu.dralania.cde.pragastudios.R

/** The canteen list's rows: each canteen's name and whether it is open; a tap hands the canteen on. */
class CanteenAdapter(private val onCanteenClick: (NavItem) -> Unit) : LoadMoreAdapter<Canteen>(DiffCallback) {

    override val onItemClick: (Canteen) -> Unit = { onCanteenClick(ViewItem(it)) }

    // The last position is the load-more row.
    override fun getItemViewType(position: Int) =
        if (itemCount == position + 1) R.layout.list_item_progress else R.layout.item_canteen

    /**
     * The view type is the layout id, so it is inflated directly; for example, with five items
     * positions 0 to 3 get item_canteen and position 4 the progress layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Canteen> =
        if (viewType == R.layout.item_canteen) CanteenViewHolder(parent.inflateView(viewType))
        else ProgressViewHolder(parent.inflateView(viewType))

    class CanteenViewHolder(view: View) : BaseViewHolder<Canteen>(view) {
        private val titleView = view.findViewById<TextView>(R.id.txt_title)
        private val subtitleView = view.findViewById<TextView>(R.id.txt_subtitle)

        override fun bind(item: Canteen) {
            titleView.text = item.name
            subtitleView.text = item.is_open_label
        }
    }

    object DiffCallback : DiffUtil.ItemCallback<Canteen>() {
        override fun areItemsTheSame(oldItem: Canteen, newItem: Canteen) = oldItem.id == newItem.id
        /**
         * Rows with the same id are redrawn only when equals reports a change.
         */
        override fun areContentsTheSame(oldItem: Canteen, newItem: Canteen) = oldItem == newItem
    }
}
