/*
 * Turns a raw list into invitation rows for a list that ends in a progress row. submitItems
 * filters and sorts the list, may insert two count headers, and passes the rows to the inherited
 * submitList. View types are layout resource ids, so getItemViewType picks a layout per row and
 * onCreateViewHolder inflates that id into an invitation, header or progress holder. Each holder
 * casts the bound item to the subtype its layout expects, so every item must reach the holder that
 * matches its layout.
 */
package profile.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import app.BaseApplication
import app.nav.formatInterval
import app.nav.withLocalizedUnit
import app.ui.adapter.BaseViewHolder
import app.ui.adapter.LoadMoreAdapter
import app.util2.isToday
import com.mitanix.feature_profile.R
import invitation.model.Invitation

class MyInvitationListAdapter(
    override val onItemClick: ((MyInvitationListAdapter.InvitationAdapterItem) -> Unit)?
) : LoadMoreAdapter<MyInvitationListAdapter.InvitationAdapterItem>(MyInvitationListAdapter.InvitationDiffCallback) {

    private var itemTypes = listOf(R.id.txtTitle, R.id.txtLocation)

    /**
     * Builds the rows from the invitations: today's first, under two headers when both groups
     * have rows.
     */
    override fun submitItems(items: List<*>) {
        val list2: List<Invitation> = items.filterIsInstance<Invitation>()
        // An invitation with no interval or no start is counted in neither total, because a null
        // start never equals true or false.
        val today = list2.count { it.dateInterval?.start?.isToday() == true }
        val oldDates = list2.count { it.dateInterval?.start?.isToday() == false }
        // Comparing b before a puts today's rows (true) above the rest, then rows sort by
        // ascending start; compareValues ranks a null start lowest, so undated invitations lead
        // the later group.
        val listItems = list2.sortedWith { a, b ->
            compareValues(b.dateInterval?.start?.isToday() == true, a.dateInterval?.start?.isToday() == true)
                .takeIf { it != 0 } ?: compareValues(a.dateInterval?.start, b.dateInterval?.start)
        }.map { InvitationAdapterItem.InvitationItem(it) }.toMutableList() as MutableList<InvitationAdapterItem>
        // With 2 invitations today and 3 others the rows become header(2), two today rows,
        // header(3), three other rows. The second header goes to index today + 1 = 3 because the
        // first header shifted today's rows down by one.
        if (today > 0 && oldDates > 0) {
            listItems.add(
                0, InvitationAdapterItem.HeaderItem(today.toLong() to BaseApplication.instance.getString(R.string.header_today))
            )
            listItems.add(today + 1, InvitationAdapterItem.HeaderItem(oldDates.toLong() to BaseApplication.instance.getString(R.string.header_other)))
        }
        super.submitList(listItems)
    }

    /**
     * The final adapter position always maps to the progress layout, whatever item sits there;
     * every other row maps by item subtype to its layout id.
     */
    override fun getItemViewType(position: Int): Int {
        // Check if last item
        return if (itemCount == position + 1) R.layout.list_item_progress
        // Determine view type
        else when {
            getItem(position) is InvitationAdapterItem.InvitationItem -> R.layout.item_my_invitation
            getItem(position) is InvitationAdapterItem.HeaderItem -> R.layout.item_list_header
            else -> R.layout.list_item_progress
        }
    }

    fun clickableViewIds() = itemTypes

    // Create view holder based on viewType
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<InvitationAdapterItem> = when (viewType) {
        // Because the view type is a layout id, each branch inflates viewType directly; any other
        // value throws.
        R.layout.item_my_invitation -> InvitationViewHolder(parent.inflateView(viewType))
        R.layout.item_list_header -> InvitationHeaderViewHolder(parent.inflateView(viewType))
        R.layout.list_item_progress -> ProgressViewHolder(parent.inflateView(viewType))
        else -> throw Throwable("unknown viewType")
    }

    inner class InvitationViewHolder(view: View) : BaseViewHolder<InvitationAdapterItem>(view) {

        private val titleView = view.findViewById<TextView>(R.id.txtTitle)
        private val dateView = view.findViewById<TextView>(R.id.txtDate)

        override fun bind(data: InvitationAdapterItem) {
            // The cast relies on getItemViewType sending only invitation items to this layout; a
            // header here would throw.
            val item = (data as InvitationAdapterItem.InvitationItem).invitationItem
            titleView.text = item.titleGenerated
            // An invitation without an interval gets null text, so the date view shows empty.
            dateView.text = item.dateInterval?.formatInterval(dateView.context)?.withLocalizedUnit()
        }
    }

    inner class InvitationHeaderViewHolder(view: View) : BaseViewHolder<InvitationAdapterItem>(view) {
        private val countView = view.findViewById<TextView>(R.id.txtCount)
        private val titleView = view.findViewById<TextView>(R.id.txtHeaderTitle)
        override fun bind(data: InvitationAdapterItem) {
            val item = (data as InvitationAdapterItem.HeaderItem).headerItem
            // The first pair value is the group's row count from submitItems, and the second is
            // the localized header title.
            countView.text = item.first.toString()
            titleView.text = item.second
        }
    }

    /**
     * areItemsTheSame always returns false. areContentsTheSame compares header counts or invitation ids, and returns true for
     * items of different kinds.
     */
    object InvitationDiffCallback : DiffUtil.ItemCallback<InvitationAdapterItem>() {
        /**
         * Because no item is ever matched, DiffUtil treats each new list as removing every old row
         * and inserting every new one.
         */
        override fun areItemsTheSame(oldItem: InvitationAdapterItem, newItem: InvitationAdapterItem): Boolean = false

        override fun areContentsTheSame(oldItem: InvitationAdapterItem, newItem: InvitationAdapterItem): Boolean =
            if (oldItem is InvitationAdapterItem.HeaderItem && newItem is InvitationAdapterItem.HeaderItem) {
                oldItem.headerItem.first == newItem.headerItem.first
            } else if (oldItem is InvitationAdapterItem.InvitationItem && newItem is InvitationAdapterItem.InvitationItem) {
                oldItem.invitationItem.id == newItem.invitationItem.id
            } else {
                true
            }
    }

    sealed class InvitationAdapterItem {
        /**
         * Pair of the group's row count and its localized title.
         */
        class HeaderItem(val headerItem: Pair<Long, String>) : InvitationAdapterItem()

        class InvitationItem(val invitationItem: Invitation) : InvitationAdapterItem()
    }
}
