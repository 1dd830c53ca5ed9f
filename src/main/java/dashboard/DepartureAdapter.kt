/*
 * Shows a list of public-transport departures, capped at a row limit, with an optional last row
 * that counts the hidden departures leaving within the next hour. setItems and refreshItems
 * replace or trim the shared mutable list, recompute futureCount and then notify the RecyclerView.
 * getItemCount and getItemViewType both read futureCount, so it must be recomputed after every
 * change to the list. Departure rows show line colours, icon, names and the minutes left until
 * departure, while the summary row shows futureCount.
 */
package dashboard

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.transport.PublicTransport
import app.ui.util.hide
import app.ui.util.show
import com.google.android.material.card.MaterialCardView
import org.joda.time.DateTime
import org.joda.time.Minutes
import eu.dralania.cde.pragastudios.R

/**
 * limit is the number of departure rows shown before the summary row takes the next position.
 */
class DepartureAdapter(private val limit: Int) : RecyclerView.Adapter<DepartureAdapter.DepartureBaseViewHolder>() {
    private var items: MutableList<PublicTransport>? = null
    private var futureCount = 0

    fun setItems(items: List<PublicTransport>?) {
        // Copied to a mutable list so refreshItems can remove past departures in place.
        this.items = items?.toMutableList()
        updateFutureCount()
        notifyDataSetChanged()
    }

    // Counts the upcoming departures among those that do not fit within the limit
    private fun updateFutureCount() {
        val now = DateTime.now()
        // Only items past the limit are counted: with limit 3 and 5 items, takeLast(2) checks
        // items 4 and 5. With 3 or fewer items, takeIf fails and takeLast(0) yields 0. A null
        // departureTime is never counted.
        futureCount = items?.takeLast(items?.size?.minus(limit)?.takeIf { it > 0 } ?: 0)
            ?.count {
                it.departureTime?.isBefore(now.plusHours(1)) == true
            }
            ?: 0
    }

    override fun getItemCount(): Int {
        // futureCount above 0 implies more items than limit, so this gives limit + 1 rows, e.g. 4
        // rows for limit 3.
        return minOf(items?.size ?: 0, limit + (if (futureCount > 0) 1 else 0))
    }

    override fun getItemViewType(position: Int): Int {
        // The summary row sits at position limit. onBindViewHolder still passes it the item at
        // that index, which MoreViewHolder ignores.
        return if (futureCount > 0 && position == itemCount - 1) TYPE_MORE else TYPE_DEPARTURE
    }

    fun refreshItems(force:Boolean) {
        // Without force, the full purge runs only at minutes 20 and 40 of the hour; at other
        // minutes only the head item is checked.
        if (force or (DateTime.now().minuteOfHour != 0 && DateTime.now().minuteOfHour % 20 == 0)) {
            // Leading items are removed while isBeforeNow is true for their departureTime; return@run
            // stops at the first item for which it isn't.
            items?.iterator()?.run {
                while (hasNext()) {
                    val item = next()

                    if (item.departureTime?.isBeforeNow == true) {
                        remove()
                        notifyItemRemoved(0)
                    } else {
                        return@run
                    }
                }
            }
            updateFutureCount()
            notifyDataSetChanged()
        } else {
            // Only one past departure is dropped per call here, even if several have passed.
            val nextDeparture: PublicTransport? = items?.firstOrNull()

            if (nextDeparture?.departureTime?.isBeforeNow == true) {
                items?.removeAt(0)
                updateFutureCount()
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): DepartureBaseViewHolder {
        return if (viewType == TYPE_MORE) {
            val viewHolder = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_departure_icon_and_text, viewGroup, false)
            MoreViewHolder(viewHolder)
        } else {
            val viewHolder = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_departure, viewGroup, false)
            DepartureViewHolder(viewHolder)
        }
    }

    override fun onBindViewHolder(holder: DepartureBaseViewHolder, position: Int) {
        holder.bindDeparture(items?.get(position))
    }

    abstract class DepartureBaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bindDeparture(departure: PublicTransport?)
    }

    inner class DepartureViewHolder(itemView: View) : DepartureBaseViewHolder(itemView) {
        private val cardView = itemView.findViewById<MaterialCardView>(R.id.card_view_departure)
        private val imgTransportIcon = itemView.findViewById<ImageView>(R.id.transport_icon)
        private val lineNameView = itemView.findViewById<TextView>(R.id.line_name)
        private val destinationView = itemView.findViewById<TextView>(R.id.destination_station_name)
        private val departureStationView = itemView.findViewById<TextView>(R.id.station_departure_name)
        private val minutesView = itemView.findViewById<TextView>(R.id.departure_minutes)

        override fun bindDeparture(departure: PublicTransport?) {
            cardView.setCardBackgroundColor(
                departure?.backgroundColor ?: itemView.context.getColor(R.color.light_gray),
            )

            val textColor = departure?.textColor ?: itemView.context.getColor(R.color.white)
            lineNameView.setTextColor(textColor)
            imgTransportIcon.imageTintList = ColorStateList.valueOf(textColor)

            // A null type hides the icon rather than leaving the image from a recycled row.
            departure?.type?.let {
                imgTransportIcon.setImageResource(it.transportIcon)
                imgTransportIcon.show()
            } ?: imgTransportIcon.hide()
            lineNameView.text = departure?.lineName
            destinationView.text = departure?.destinationStation
            departureStationView.text = departure?.departureStation
            // Whole minutes, truncated, so a departure 90 seconds away gives 1. Past departures
            // give a negative value and a missing time gives 0, both shown as the "now" text.
            val dateDiff: Int = departure?.departureTime?.let { Minutes.minutesBetween(DateTime.now(), it).minutes } ?: 0

            minutesView.text =
                if (dateDiff <= 0) {
                    itemView.context.getString(R.string.item_departure_now)
                } else {
                    itemView.context.getString(R.string.item_departure_minutes, dateDiff)
                }
        }
    }

    inner class MoreViewHolder(itemView: View) : DepartureBaseViewHolder(itemView) {
        private val moreText = itemView.findViewById<TextView>(R.id.more_text)

        override fun bindDeparture(departure: PublicTransport?) {
            // Reads the adapter's current futureCount, which is why this holder is an inner class.
            moreText.text = moreText.context.getString(R.string.transport_departures_more, futureCount)
        }
    }

    companion object {
        const val TYPE_DEPARTURE = 1
        const val TYPE_MORE = 2
    }
}
