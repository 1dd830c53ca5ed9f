/*
 * Turns a nullable timestamp into the text of a date header row in a RecyclerView; create inflates
 * the header layout and wraps it, and bind is then called with each row's time.
 */
package app.forum.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.component_forum.R
import app.util2.formatDatePart
import app.util2.formatDateWithWeekday
import app.util2.isInSameZone
import app.util2.isToday
import app.util2.isYesterday
import org.joda.time.DateTime

class DateViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

    private val timeView: TextView = view.findViewById(R.id.date_header)

    fun bind(time: DateTime?) {
        // Branches are tried top to bottom, so a today or yesterday match wins before the zone
        // check is reached, and a null time clears the header text.
        timeView.text = when {
            time == null -> null
            time.isToday() -> timeView.context.getString(R.string.forum_today)
            time.isYesterday() -> timeView.context.getString(R.string.forum_yesterday)
            time.isInSameZone() -> time.formatDatePart()
            else -> time.formatDateWithWeekday()
        }
    }

    companion object {

        fun create(parent: ViewGroup): DateViewHolder {
            return LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_forum_date, parent, false)
                    .let { itemView -> DateViewHolder(itemView) }
        }
    }
}
