/*
 * Builds reservation rows for a list that ends in a progress row. submitItems keeps only
 * Reservation objects, puts today's first and adds two count headers when both groups are
 * non-empty. An optional limit set through setLimit changes only the count on the second header,
 * and takes effect only the next time submitItems runs. View types are layout ids, which
 * onCreateViewHolder inflates into reservation, header or progress holders, each casting the item
 * to the subtype its layout expects.
 */
package profile.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import app.BaseApplication
import app.nav.withLocalizedUnit
import app.ui.adapter.BaseViewHolder
import app.ui.adapter.LoadMoreAdapter
import app.ui.view.loadImage
import app.util2.formatWeekdayAndTime
import app.util2.isToday
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.feature_profile.R
import reservation.Reservation

class MyReservationListAdapter(
    override val onItemClick: ((MyReservationListAdapter.MyReservationAdapterItem) -> Unit)?
) : LoadMoreAdapter<MyReservationListAdapter.MyReservationAdapterItem>(MyReservationListAdapter.ReservationDiffCallback) {

    /**
     * When null, the second header counts the non-today rows actually present; otherwise it shows
     * the limit minus today's count.
     */
    private var limit: Int? = null

    private var itemTypes = listOf(R.id.txtTitle, R.id.txtLocation, R.id.txtDate, R.id.imgPhoto)

    override fun submitItems(items: List<*>) {
        val list2: List<Reservation> = items.filterIsInstance<Reservation>()
        var today = list2.count { it.from.isToday() }
        // With a limit of 10 and 3 reservations today, the second header reads 7 whatever the list
        // holds. A limit at or below today's count makes oldDates zero or negative, so no headers
        // are added.
        val oldDates = when (val limit = this.limit) {
            null -> list2.count { it.from.isToday() == false }
            else -> limit.minus(today)
        }
        // Today's first, then ascending by start time. The header positions below assume today's
        // reservations come first.
        val listItems = list2.sortedWith { a, b -> compareValues(b.from.isToday(), a.from.isToday()).takeIf { it != 0 } ?: compareValues(a.from, b.from) }
            .map { MyReservationAdapterItem.ReservationItem(it) }.toMutableList() as MutableList<MyReservationAdapterItem>
        // Incrementing today before the second insert accounts for the header just placed at index
        // 0. With 2 rows today, the second header lands at index 3, right after them.
        if (today > 0 && oldDates > 0) {
            listItems.add(0, MyReservationAdapterItem.HeaderItem(today.toLong() to BaseApplication.instance.getString(R.string.header_today)))
            today++
            listItems.add(today, MyReservationAdapterItem.HeaderItem(oldDates.toLong() to BaseApplication.instance.getString(R.string.header_other)))
        }
        super.submitList(listItems)
    }

    /**
     * The final position always uses the progress layout; the other rows map by subtype to the
     * same layouts that onCreateViewHolder inflates.
     */
    override fun getItemViewType(position: Int): Int {
        // Check if last item
        return if (itemCount == position + 1) R.layout.list_item_progress

        // Determine view type
        else when {
            getItem(position) is MyReservationAdapterItem.ReservationItem -> R.layout.item_my_reservation
            getItem(position) is MyReservationAdapterItem.HeaderItem -> R.layout.item_list_header
            else -> R.layout.list_item_progress
        }
    }

    fun clickableViewIds() = itemTypes

    // Create view holder based on viewType
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<MyReservationAdapterItem> = when (viewType) {
        // viewType is a layout id, so it is passed straight to inflateView; unmatched types throw.
        R.layout.item_my_reservation -> ReservationViewHolder(parent.inflateView(viewType))
        R.layout.item_list_header -> ReservationHeaderViewHolder(parent.inflateView(viewType))
        R.layout.list_item_progress -> ProgressViewHolder(parent.inflateView(viewType))
        else -> throw Throwable("unknown viewType")
    }

    inner class ReservationViewHolder(view: View) : BaseViewHolder<MyReservationAdapterItem>(view) {

        /**
         * The view ids and property names cross over: txtLocation shows the product location and
         * txtTitle shows the product name.
         */
        private val titleView = view.findViewById<TextView>(R.id.txtLocation)
        private val timeView = view.findViewById<TextView>(R.id.txtTitle)
        private val dateView = view.findViewById<TextView>(R.id.txtDate)
        private val imgPhoto = view.findViewById<ImageView>(R.id.imgPhoto)

        override fun bind(data: MyReservationAdapterItem) {
            val item = (data as MyReservationAdapterItem.ReservationItem).reservationItem
            titleView.text = item.reservationsProduct?.location
            timeView.text = item.reservationsProduct?.name
            // Both ends are formatted as weekday and time and joined with a dash, and
            // withLocalizedUnit is then applied to the whole string.
            val timeFrom = item.from.formatWeekdayAndTime()
            val timeTo = item.to.formatWeekdayAndTime()
            dateView.text = "$timeFrom - $timeTo".withLocalizedUnit()
            // Passes the first product image only when it is an Image, and otherwise null. 16 / 9f
            // is float division, about 1.78, where two ints would give 1.
            imgPhoto.loadImage(
                image = item.reservationsProduct?.images?.firstOrNull() as? Image,
                aspectRatio = 16 / 9f
            )
        }
    }

    inner class ReservationHeaderViewHolder(view: View) : BaseViewHolder<MyReservationAdapterItem>(view) {
        private val countView = view.findViewById<TextView>(R.id.txtCount)
        private val titleView = view.findViewById<TextView>(R.id.txtHeaderTitle)

        override fun bind(data: MyReservationAdapterItem) {
            val item = (data as MyReservationAdapterItem.HeaderItem).headerItem
            countView.text = item.first.toString()
            titleView.text = item.second
        }
    }

    /**
     * notifyDataSetChanged rebinds the existing rows, but the header counts were fixed in
     * submitItems, so a new limit appears only after the next submitItems call.
     */
    fun setLimit(limit: Int?) {
        this.limit = limit
        notifyDataSetChanged()
    }

    object ReservationDiffCallback : DiffUtil.ItemCallback<MyReservationAdapterItem>() {
        /**
         * areItemsTheSame always returns false. areContentsTheSame compares header counts or reservation ids, and returns true
         * for items of different kinds.
         */
        override fun areItemsTheSame(oldItem: MyReservationAdapterItem, newItem: MyReservationAdapterItem): Boolean = false

        override fun areContentsTheSame(oldItem: MyReservationAdapterItem, newItem: MyReservationAdapterItem): Boolean =
            if (oldItem is MyReservationAdapterItem.HeaderItem && newItem is MyReservationAdapterItem.HeaderItem) {
                oldItem.headerItem.first == newItem.headerItem.first
            } else if (oldItem is MyReservationAdapterItem.ReservationItem && newItem is MyReservationAdapterItem.ReservationItem) {
                oldItem.reservationItem.id == newItem.reservationItem.id
            } else {
                true
            }
    }

    sealed class MyReservationAdapterItem {
        /**
         * Pair of the count shown in the header and its localized title.
         */
        class HeaderItem(val headerItem: Pair<Long, String>) : MyReservationAdapterItem()

        class ReservationItem(val reservationItem: Reservation) : MyReservationAdapterItem()
    }
}
