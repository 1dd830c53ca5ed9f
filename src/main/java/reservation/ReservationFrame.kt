/*
 * A reservation time frame with a mutable status and the reservations inside it. Two frames are
 * equal when their start and end instants match, whatever their status or reservations, so sets
 * and map keys treat them as the same. The companion extension turns a list of frames into one
 * display range.
 */
package reservation

import app.util.ifBothNonNull
import app.util2.formatDateWithWeekday
import app.util2.formatTime
import app.util2.isSameDate
import com.mitanix.component_reservation.domain.entity.ReservationStatusType
import org.joda.time.DateTime
import java.io.Serializable

class ReservationFrame(
    val from: DateTime,
    val to: DateTime,
    var status: ReservationStatusType,
    val reservations: MutableList<Reservation>?,
) : Serializable {

    override fun equals(other: Any?): Boolean {
        // Compares millis, so equal instants in different time zones still match.
        return (other as? ReservationFrame)?.from?.let { otherFrom ->
            from.millis == otherFrom.millis && to.millis == (other as ReservationFrame).to.millis
        } == true
    }

    override fun hashCode(): Int {
        var result = from.millis.hashCode()
        result = 31 * result + to.millis.hashCode()
        return result
    }

    companion object {

        /**
         * Sorts by start, then spans from the first frame's start to the last frame's end, and an
         * empty list gives an empty string. A range within one day shows the date once (date, time
         * - time), otherwise both dates are shown.
         */
        fun List<ReservationFrame>.formatDateRange(): String = this
                /*there might be multiple reservations in the patch (timeframe)
                 * get the very first and last reservation and use their dates*/
                .sortedBy { timeframe -> timeframe.from }
                .run {
                    ifBothNonNull(this.firstOrNull()?.from, this.lastOrNull()?.to) { safeDateFrom: DateTime, safeDateTo: DateTime ->
                        val formattedDateFrom = safeDateFrom.formatDateWithWeekday()
                        val formattedDateTo = safeDateTo.formatDateWithWeekday()

                        val formattedTimeFrom = safeDateFrom.formatTime()
                        val formattedTimeTo = safeDateTo.formatTime()

                        if (safeDateFrom.isSameDate(safeDateTo)) "$formattedDateFrom, $formattedTimeFrom - $formattedTimeTo"
                        else "$formattedDateFrom, $formattedTimeFrom - $formattedDateTo, $formattedTimeTo"
                    } ?: ""
                }
    }

    override fun toString(): String {
        return "ReservationFrame(from=$from, to=$to, status=$status, reservations=$reservations)"
    }
}
