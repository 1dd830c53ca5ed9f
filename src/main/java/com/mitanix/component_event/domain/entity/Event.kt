/*
 * Holds one event's details and turns its start and end times into a single display line. It picks
 * one of four forms: a fallback text, a lone start time, a same-day span, or a span across days.
 */
package com.mitanix.component_event.domain.entity

import android.content.Context
import app.link.Gps
import app.util2.formatDatePart
import app.util2.formatTime
import app.util2.formatWeekdayAndTime
import app.util2.isSameDate
import app.util2.isToday
import com.mitanix.component_event.R
import java.util.Locale
import org.joda.time.DateTime

data class Event(
  var id: Long,
  val uuid: String?,
  val name: String?,
  val description: String?,
  val dateFrom: DateTime?,
  val dateTo: DateTime?,
  val dateHumanized: String?,
  val phone: String?,
  val email: String?,
  val url: String?,
  val placeName: String?,
  val gps: Gps?,
  val images: List<*>?,
  val source: EventSourceType?
) {
  /**
   * Returns null only when dateFrom and dateHumanized are both null. dateTo is consulted only once
   * dateFrom is set.
   */
  fun formatDateRange(context: Context): String? {
    var result = when {
      dateFrom == null -> dateHumanized
      dateTo == null -> dateFrom.formatWeekdayAndTime()
      (dateFrom.isToday() and dateTo.isToday()) -> "${context.getString(R.string.event_today)} ${dateFrom.formatTime()} - ${dateTo.formatTime()}"
      (dateFrom.isSameDate(dateTo)) -> "${dateFrom.formatDatePart()} ${dateFrom.formatTime()} - ${dateTo.formatTime()}"
      else -> "${dateFrom.formatWeekdayAndTime()} - ${dateTo.formatWeekdayAndTime()}"
    }

    // Capitalizes only the first character, and only when it is lowercase, using the device's
    // default locale; null and empty text pass through unchanged.
    result = result?.let { text ->
      if (text.isNotEmpty()) text.replaceFirstChar {
        if (it.isLowerCase()) it.titlecase(
          Locale.getDefault()
        ) else it.toString()
      } else
        text
    }

    return result
  }
}
