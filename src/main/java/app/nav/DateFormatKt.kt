package app.nav

import android.content.Context
import app.BaseApplication
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.Interval
import app.util2.formatIntervalLabel
import app.util2.formatIntervalRelative
import app.util2.formatRelativeDate
import app.util2.getCurrentUtcOffset
import app.util2.isSameTimeZoneOffset
import eu.dralania.cde.pragastudios.R

/**
 * Format DateTime to relative date string
 */
fun formatDateTime(context: Context, dateTime: DateTime): String = formatRelativeDate(
    dateTime,
    context.getString(R.string.date_today)
        .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() },
    context.getString(R.string.date_tomorrow)
        .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() },
    context.getString(R.string.date_yesterday)
        .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
)

/**
 * Format DateTime interval to relative date string
 */
fun formatDateRange(context: Context, start: DateTime?, end: DateTime?): String = start.formatIntervalLabel(
    end,
    context.getString(R.string.date_today),
    context.getString(R.string.date_tomorrow),
    context.getString(R.string.date_yesterday)
)

/**
 * Format Interval to relative date string with context's localized strings
 */
fun Interval.formatInterval(context: Context): String = formatIntervalRelative(
    context.getString(R.string.date_today),
    context.getString(R.string.date_tomorrow),
    context.getString(R.string.date_yesterday)
)

/**
 * Extension to add UTC offset to localized component;
 * uses the application context by default
 */
fun String.withLocalizedUnit(context: Context = BaseApplication.instance): String {
    var formattedString = this
    // The UTC suffix is added only when the offsets differ; otherwise the string comes back
    // unchanged.
    if (!isSameTimeZoneOffset()) {
        // Adds one space, then the ar_utc_hours resource filled with the current UTC offset.
        formattedString += " " + context.getString(R.string.ar_utc_hours, getCurrentUtcOffset())
    }
    return formattedString
}
