/*
 * List adapter for reservation time frames that binds each row together with a single shared
 * selected product. Rows are AdapterReservationFrame wrappers, matched by the frame's from value
 * and compared with data-class equals. setSelectedDate only stores the value, and rows read it
 * when they are next bound.
 */
package app.reservation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.mitanix.baseapp.ui.view.view.BaseListAdapter
import com.mitanix.component_reservation.R
import reservation.ReservationFrame
import reservation.ReservationProduct
import reservation.adapter.ReservationFrameViewHolder

class ReservationFrameAdapter(
    private val onClick: (ReservationFrameAdapter.AdapterReservationFrame?) -> Unit
) : BaseListAdapter<ReservationFrameAdapter.AdapterReservationFrame, ReservationFrameViewHolder>(ReservationFrameDiffCallback) {

    private var selectedDate: ReservationProduct? = null
    override val onItemClick: ((AdapterReservationFrame) -> Unit)? get() = onClick

    override fun onBindViewHolder(holder: ReservationFrameViewHolder, position: Int) {
        // The base bind runs first, then the holder receives both the frame and the current
        // selection.
        super.onBindViewHolder(holder, position)
        val reservationFrame: AdapterReservationFrame = getItem(position)
        holder.bind(reservationFrame, selectedDate)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReservationFrameViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_reservation_frame, parent, false)
        return ReservationFrameViewHolder(itemView)
    }

    fun setSelectedDate(value: ReservationProduct?) {
        // No notify call follows, so rows already on screen show the new value only after they are
        // rebound.
        selectedDate = value
    }

    object ReservationFrameDiffCallback : DiffUtil.ItemCallback<AdapterReservationFrame>() {
        override fun areItemsTheSame(oldItem: AdapterReservationFrame, newItem: AdapterReservationFrame): Boolean {
            // Two frames with equal from values count as the same row.
            return oldItem.reservationFrame.from == newItem.reservationFrame.from
        }

        override fun areContentsTheSame(oldItem: AdapterReservationFrame, newItem: AdapterReservationFrame): Boolean {
            // Compares frame, minutes and firstOrLastItem, since all three are constructor
            // properties.
            return oldItem == newItem
        }
    }

    data class AdapterReservationFrame(
        val reservationFrame: ReservationFrame,
        val minutes: Long? = null,
        var firstOrLastItem: Boolean? = null,
    )
}
