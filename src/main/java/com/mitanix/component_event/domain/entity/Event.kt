package com.mitanix.component_event.domain.entity

import android.content.Context
import dateutil.formatDatePart
import dateutil.formatTime
import dateutil.formatWeekdayAndTime
import dateutil.isSameDate
import dateutil.isToday
import app.link.Gps
import org.joda.time.DateTime
import strings.EventStrings
import java.util.Locale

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
   * Checks run in order: no start date gives dateHumanized (possibly null), start only gives
   * weekday and time, both today use the today label, same day shows the date once.
   */
  fun formatDateRange(context: Context): String? {
    var result = when {
      dateFrom == null -> dateHumanized
      dateTo == null -> formatWeekdayAndTime(dateFrom)
      (isToday(dateFrom) and isToday(dateTo)) -> "${context.getString(EventStrings.today)} ${formatTime(dateFrom)} - ${formatTime(dateTo)}"
      (isSameDate(dateFrom, dateTo)) -> "${formatDatePart(dateFrom)} ${formatTime(dateFrom)} - ${formatTime(dateTo)}"
      else -> "${formatWeekdayAndTime(dateFrom)} - ${formatWeekdayAndTime(dateTo)}"
    }

    // Title-cases a leading lowercase letter in the default locale; empty and null results pass
    // through unchanged.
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
