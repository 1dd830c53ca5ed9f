/*
 * Feeds parking reservations into a paging list built on LoadMoreAdapter. The last position is
 * rendered as a progress row and every other position as a reservation card. Each card colours the
 * plate and location inside a formatted info sentence, shows a spinner while the reservation is
 * not enabled, and picks a status line from the reservation type. The onItemClick override exposes
 * the constructor's callback.
 */
package parking.adapters

import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import app.ui.adapter.BaseViewHolder
import app.ui.adapter.LoadMoreAdapter
import app.nav.formatDateRange
import app.nav.withLocalizedUnit
import app.ui.util.setVisible
import app.util2.formatShortDate
import app.util2.toAppZone
import com.mitanix.component_access.domain.entity.ParkingReservation
import com.mitanix.component_access.domain.entity.ParkingReservationType
import com.mitanix.component_access.R

class ReservationAdapter(
    private val onReservationClick: (data: ParkingReservation) -> Unit
) : LoadMoreAdapter<ParkingReservation>(ReservationDiffCallback) {

    /**
     * areItemsTheSame always returns false, so DiffUtil treats every old and new reservation as
     * distinct and removes and reinserts rows on each submitted list. Under that rule,
     * areContentsTheSame (the uuid check) is never reached.
     */
    object ReservationDiffCallback : DiffUtil.ItemCallback<ParkingReservation>() {
        override fun areItemsTheSame(oldItem: ParkingReservation, newItem: ParkingReservation): Boolean = false

        override fun areContentsTheSame(oldItem: ParkingReservation, newItem: ParkingReservation): Boolean =
            oldItem.uuid == newItem.uuid
    }

    override val onItemClick: ((ParkingReservation) -> Unit)? get() = onReservationClick

    override fun getItemViewType(position: Int): Int {
        // Only the final position gets the progress layout. With itemCount 5, position 4 satisfies
        // 5 == 4 + 1 and shows list_item_progress, while positions 0 to 3 show reservations. The
        // layout id doubles as the view type that onCreateViewHolder switches on.
        return if (itemCount == position + 1) R.layout.list_item_progress else R.layout.item_parking_reservation
    }

    /**
     * Any view type other than the two layout ids from getItemViewType ends in a thrown Throwable.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ParkingReservation> {
        return when (viewType) {
            R.layout.item_parking_reservation -> ReservationViewHolder(parent.inflateView(viewType))
            R.layout.list_item_progress -> ProgressViewHolder(parent.inflateView(viewType))
            else -> throw Throwable("unknown viewType")
        }
    }

    class ReservationViewHolder(view: View) : BaseViewHolder<ParkingReservation>(view) {
        private val titleView = view.findViewById<TextView>(R.id.txt_title)
        private val progressBar = view.findViewById<ProgressBar>(R.id.progress)
        private val infoText = view.findViewById<TextView>(R.id.txt_info)
        private val statusText = view.findViewById<TextView>(R.id.txt_status)

        override fun bind(item: ParkingReservation) {
            bindReservation(item)
        }

        fun bindReservation(data: ParkingReservation) {
            // The spinner is visible exactly while enabled is false.
            progressBar.setVisible(!data.enabled)

            val locationName = data.spot.location?.name
            // Span ranges come from indexOf on the formatted text. The plate and location must
            // therefore appear literally in the parking_reservation_info result, and only their
            // first occurrence is coloured.
            val infoString = SpannableString(
                infoText.context.getString(
                    R.string.parking_reservation_info,
                    data.licensePlate,
                    locationName
                )
            )

            // Highlight the license plate
            infoString.setSpan(
                android.text.style.ForegroundColorSpan(infoText.context.getColor(R.color.parking_highlight)),
                infoString.toString().indexOf(data.licensePlate),
                infoString.toString().indexOf(data.licensePlate) + data.licensePlate.length,
                0
            )

            // Highlight the location
            locationName?.let {
                // Runs only when locationName is non-null.
                infoString.setSpan(
                    android.text.style.ForegroundColorSpan(infoText.context.getColor(R.color.parking_highlight)),
                    infoString.toString().indexOf(it),
                    infoString.toString().indexOf(it) + it.length,
                    0
                )
            }

            infoText.setText(infoString)

            // Handle status text based on reservation type
            val statusString = when (data.type) {
                ParkingReservationType.EMPLOYEE_LONG_TERM -> {
                    // A long-term reservation reads as active once its start, converted with
                    // toAppZone, lies before the current moment. Otherwise the status names the
                    // start date.
                    if (data.startTime.toAppZone().isBeforeNow) {
                        statusText.context.getString(R.string.parking_reservation_active)
                    } else {
                        statusText.context.getString(
                            R.string.parking_reservation_starts_on,
                            data.startTime.toAppZone().toLocalDate().formatShortDate()
                        ).withLocalizedUnit(statusText.context)
                    }
                }

                // A short-term reservation shows a range from start to end. A null endTime is
                // passed through as null to formatDateRange.
                ParkingReservationType.EMPLOYEE_SHORT_TERM -> {
                    formatDateRange(
                        statusText.context,
                        data.startTime.toAppZone(),
                        data.endTime?.toAppZone(),
                    ).withLocalizedUnit(statusText.context)
                }

                else -> ""
            }

            // Other reservation types get an empty string, which clears any status left over from
            // a recycled row.
            statusText.setText(statusString)
        }
    }
}
