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
import invitation.model.Invitation
import ui.R
import ui.StringResources
import ui.ViewTypes

class MyInvitationListAdapter(
    private var onItemClick: ((MyInvitationListAdapter.MyInvitationAdapterItem) -> Unit)?
) : LoadMoreAdapter<MyInvitationListAdapter.MyInvitationAdapterItem>(MyInvitationListAdapter.InvitationDiffCallback) {

    private var itemTypes = listOf(R.id.txtTitle, R.id.txtLocation)

    /**
     * A null list is treated as empty.
     */
    override fun submitList(list: List<Invitation>?) {
        val list2: List<Invitation> = list ?: emptyList()
        // Invitations with no dateInterval fall into neither group, so today + oldDates can be
        // less than the list size.
        val today = list2.count { it.dateInterval?.h()?.isToday() == true }
        val oldDates = list2.count { it.dateInterval?.h()?.isToday() == false }
        // compareValues sorts nulls first. The header positions below assume today's invitations
        // come first after sorting.
        val listItems = list2.sortedWith { a, b ->
            compareValues(a.dateInterval?.h(), b.dateInterval?.h())
        }.map { MyInvitationAdapterItem.InvitationItem(it) }.toMutableList() as MutableList<MyInvitationAdapterItem>
        // Headers are added only when both groups are non-empty; otherwise the list stays flat.
        if (today > 0 && oldDates > 0) {
            listItems.add(
                0, MyInvitationAdapterItem.HeaderItem(today.toLong() to BaseApplication.instance.getString(StringResources.header_today))
            )
            // Follows the first header and today's rows; for today = 2, the second header goes at
            // index 3.
            listItems.add(today + 1, MyInvitationAdapterItem.HeaderItem(oldDates.toLong() to BaseApplication.instance.getString(StringResources.header_other)))
        }
        super.submitList(listItems)
    }

    /**
     * The final position is always shown as the progress row, whatever item it holds.
     */
    override fun getItemViewType(position: Int): Int {
        // Check if last item
        return if (itemCount == position + 1) return ViewTypes.PROGRESS
        // Determine view type
        else when {
            getItem(position) is MyInvitationAdapterItem.InvitationItem -> ViewTypes.INVITATION_ITEM
            getItem(position) is MyInvitationAdapterItem.HeaderItem -> ViewTypes.HEADER
            else -> ViewTypes.PROGRESS
        }
    }

    override fun itemClickListener() = onItemClick

    override fun clickableViewIds() = itemTypes

    // Create view holder based on viewType
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        ViewTypes.INVITATION_ITEM -> InvitationViewHolder(inflateView(parent, viewType))
        ViewTypes.HEADER -> InvitationHeaderViewHolder(inflateView(parent, viewType))
        ViewTypes.PROGRESS -> LoadMoreAdapter.ProgressViewHolder(inflateView(parent, viewType))
        else -> throw Throwable("unknown viewType")
    }

    inner class InvitationViewHolder(view: View) : BaseViewHolder(view) {

        private val titleView = view.findViewById<TextView>(R.id.txtTitle)
        private val dateView = view.findViewById<TextView>(R.id.txtDate)

        /**
         * Throws ClassCastException if bound to anything but an InvitationItem.
         */
        override fun bind(data: Any) = bind(data as MyInvitationAdapterItem)

        fun bind(data: MyInvitationAdapterItem) {
            val item = (data as MyInvitationAdapterItem.InvitationItem).invitationItem
            titleView.text = item.titleGenerated
            dateView.text = item.dateInterval?.formatInterval(dateView.context)?.withLocalizedUnit()
        }
    }

    inner class InvitationHeaderViewHolder(view: View) : BaseViewHolder(view) {
        private val countView = view.findViewById<TextView>(R.id.txtCount)
        private val titleView = view.findViewById<TextView>(R.id.txtHeaderTitle)
        override fun bind(data: Any) = bind(data as MyInvitationAdapterItem)

        fun bind(data: MyInvitationAdapterItem) {
            val item = (data as MyInvitationAdapterItem.HeaderItem).headerItem
            countView.text = item.first.toString()
            titleView.text = item.second
        }
    }

    /**
     * a always returns false. b compares header counts or invitation ids, and returns true for
     * items of different kinds.
     */
    object InvitationDiffCallback : DiffUtil.ItemCallback<MyInvitationAdapterItem>() {
        override fun a(oldItem: MyInvitationAdapterItem, newItem: MyInvitationAdapterItem): Boolean = false

        override fun b(oldItem: MyInvitationAdapterItem, newItem: MyInvitationAdapterItem): Boolean =
            if (oldItem is MyInvitationAdapterItem.HeaderItem && newItem is MyInvitationAdapterItem.HeaderItem) {
                oldItem.headerItem.first == newItem.headerItem.first
            } else if (oldItem is MyInvitationAdapterItem.InvitationItem && newItem is MyInvitationAdapterItem.InvitationItem) {
                oldItem.invitationItem.id == newItem.invitationItem.id
            } else {
                true
            }
    }

    sealed class MyInvitationAdapterItem {
        class HeaderItem(val headerItem: Pair<Long, String>) : MyInvitationAdapterItem()

        class InvitationItem(val invitationItem: Invitation) : MyInvitationAdapterItem()
    }
}
