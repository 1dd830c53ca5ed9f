package app.util2

import app.BaseApplication
import com.mitanix.base.domain.BuildingConfig
import java.util.Locale
import java.util.TimeZone
import kotlin.math.ceil
import kotlin.math.roundToInt
import org.joda.time.DateTime
import org.joda.time.DateTimeConstants
import org.joda.time.DateTimeZone
import org.joda.time.Duration
import org.joda.time.Interval
import org.joda.time.LocalDate
import org.joda.time.LocalTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.ISODateTimeFormat

// region Conversion & Formatting

/**
 * Converts to the building's local time zone defined by [BuildingConfig.timezoneId].
 * Adjusts the time zone without changing the instant in time.
 */
fun DateTime.toAppZone(): DateTime {
    // Only the zone changes, so the result still equals the original instant while its fields and
    // printing follow the building zone.
    val appZone = getBuildingTimeZone()
    // Change zone, keep the same instant
    return this.withZone(appZone)
}

/**
 * Rounds this [DateTime] to the nearest 15 minutes.
 */
fun DateTime.roundToQuarterHour(): DateTime {
    val hourStart = this.hourOfDay().roundFloorCopy()
    // The elapsed time since hourStart is counted in quarter hours and rounded half up. For
    // example, 37.5 minutes gives 2.5, which rounds to 3 and adds 45 minutes.
    return hourStart.plusMinutes((Duration(hourStart, this).millis / 60000.0 / 15).roundToInt() * 15)
}

/**
 * The first quarter hour at or after [dateTime] (10:07 gives 10:15, 10:15 stays).
 */
fun ceilToQuarterHour(dateTime: DateTime): DateTime {
    val hourStart = dateTime.hourOfDay().roundFloorCopy()
    return hourStart.plusMinutes(ceil(Duration(hourStart, dateTime).millis / 60000.0 / 15).toInt() * 15)
}

/**
 * Rounds the time of day of this [DateTime] to a multiple of [step] minutes.
 */
fun DateTime.roundToStep(step: Int): DateTime {
    val shifted = this.plusSeconds(step * 60 / 2)
    // The step must be positive, because a zero step divides by zero. For example, with a step of
    // 15, minute of day 1427 gives 95.13, which rounds to 95 and becomes 1425.
    val minutesOfDay = ((shifted.minuteOfHour + shifted.hourOfDay * 60).toDouble() / step).roundToInt() * step
    // The rounded minute of day is added to the day's start. For example, 1425 gives 23:45, and
    // 1440 the next day's 00:00.
    return shifted.withTimeAtStartOfDay().plusMinutes(minutesOfDay)
}

/**
 * Rounds a minute value to the nearest quarter hour; 60 wraps to 0.
 */
fun roundMinuteToQuarter(minute: Int): Int {
    // This holds for minutes 0 to 59. A remainder of 7 rounds down and 8 rounds up.
    val remainder = minute % 15
    // 52 gives 45, but 53 gives 60, which wraps to 0. The hour is not advanced, so the caller must
    // carry it.
    return (if (remainder >= 8) minute + (15 - remainder) else minute - remainder) % 60
}

/**
 * Returns true if this `DateTime` matches the current time in [DateTime.getZone].
 */
fun DateTime.isInSameZone(): Boolean = zone == DateTime.now().zone

/**
 * Returns the time zone configured in building settings.
 */
fun getBuildingTimeZone(): DateTimeZone {
    // Joda throws IllegalArgumentException for an unrecognised zone id.
    return BuildingConfig.timezone.let { DateTimeZone.forID(it) }
}

/**
 * Checks whether the configured building time zone raw offset is the same
 * as the device's default time zone raw offset.
 */
fun isSameTimeZoneOffset(): Boolean {
    // Raw offsets ignore DST. Zones with the same standard offset compare equal even while their
    // current offsets differ.
    val buildingTimeZoneOffset = getBuildingTimeZone().toTimeZone().rawOffset
    val defaultTimeZoneOffset = TimeZone.getDefault().rawOffset
    return buildingTimeZoneOffset == defaultTimeZoneOffset
}

/**
 * Returns the current UTC offset for the building time zone (e.g. "+01:00").
 */
fun getCurrentUtcOffset(): String {
    val buildingTimeZone = getBuildingTimeZone()
    // The offset is taken at the current instant, so it includes any DST in effect now.
    return DateTime.now().withZone(buildingTimeZone).toString("ZZ")
}

/**
 * Parses a date-time string into a [DateTime].
 */
fun parseDateTimeWithOffset(dateTimeString: String): DateTime {
    val fmt = ISODateTimeFormat.dateTime().withOffsetParsed()
    return fmt.parseDateTime(dateTimeString)
}

fun parseDateTime2(dateTimeString: String): DateTime {
    val fmt = ISODateTimeFormat.dateTime()
    return fmt.parseDateTime(dateTimeString)
}

fun parseDateTimeBasic(dateTimeString: String): DateTime {
    val fmt = ISODateTimeFormat.dateTimeNoMillis()
    return fmt.parseDateTime(dateTimeString)
}

/**
 * Returns a date string for display.
 */
fun DateTime.formatDatePart(): String = DateTimeFormat.shortDate().print(this)

/**
 * Formats this [DateTime] as ISO date string in "yyyy-MM-dd" format.
 */
fun DateTime.formatIsoDate(): String {
    // The date is printed in this value's own zone, so convert it with toAppZone first to get the
    // building's calendar date.
    return toString("yyyy-MM-dd")
}

/**
 * Formats this [DateTime] as a date-time string.
 */
fun DateTime.formatIsoDateTime(): String = ISODateTimeFormat.dateTime().print(this)

/**
 * Formats the date and time parts of the [DateTime].
 */
fun DateTime.formatDateAndTime(): String = "${formatDatePart()} ${formatTime()}"

/**
 * Formats this [DateTime] as a date with weekday string for display.
 */
fun DateTime.formatDateWithWeekday(): String {
    val formatter = DateTimeFormat.fullDate()
    return formatter.print(this)
}

/**
 * Formats this [DateTime] as date with weekday, followed by the time.
 */
fun DateTime.formatWeekdayAndTime(): String = "${this.formatDateWithWeekday()} ${this.formatTime()}"

/**
 * Formats to a locale-specific, short, human-readable date string (e.g., "Aug 18" or "18.08.").
 */
fun LocalDate.formatShortDate(): String {
    // Only exactly Locale.US gets month names. Other English locales fall back to "dd.MM.".
    return if (Locale.getDefault() == Locale.US) {
        DateTimeFormat.forPattern("MMM dd").print(this)
    } else {
        DateTimeFormat.forPattern("dd.MM.").print(this)
    }
}

/**
 * Formats this [DateTime] to a short time string.
 */
fun DateTime.formatTime(): String = DateTimeFormat.shortTime().print(this)

/**
 * Formats this [LocalTime] to a short time string.
 */
fun LocalTime.formatTime(): String {
    return DateTimeFormat.shortTime().print(this)
}

/** A time of day in the short time format of the locale, e.g. "09:30". */
fun formatLocalTime(time: LocalTime): String = DateTimeFormat.shortTime().print(time)

/**
 * Formats the given [DateTimeZone] offset as a UTC offset string (e.g., "+02:00" or "+05:30").
 */
fun formatZoneOffset(timezone: DateTimeZone): String =
    DateTime.now().withZone(timezone).toString("ZZ")

// region Comparisons & Checks

/**
 * Checks if the date part of this [DateTime] is equal to the date part of another [DateTime].
 */
fun DateTime.isSameDate(dateTimeTo: DateTime): Boolean {
    return this.year == dateTimeTo.year &&
            this.monthOfYear == dateTimeTo.monthOfYear &&
            this.dayOfMonth == dateTimeTo.dayOfMonth
}

/**
 * Checks if the current day is a weekend day; Sunday counts as weekend
 * unless it is configured as a workday.
 */
fun isWeekend(): Boolean {
    // Friday and Saturday always count as weekend. The current day is read in the device default
    // zone, not the building zone.
    val weekend = if (BaseApplication.instance.isSundayWorkday()) {
        listOf(DateTimeConstants.FRIDAY, DateTimeConstants.SATURDAY)
    } else {
        listOf(DateTimeConstants.FRIDAY, DateTimeConstants.SATURDAY, DateTimeConstants.SUNDAY)
    }
    return weekend.contains(DateTime.now().dayOfWeek)
}

// endregion

/**
 * Checks whether the given [DateTime] falls on today.
 */
fun DateTime.isToday(): Boolean = this.toLocalDate() == LocalDate()

/**
 * Checks whether the given [DateTime] falls on tomorrow.
 */
fun DateTime.isTomorrow(): Boolean = this.toLocalDate() == LocalDate().plusDays(1)

/** True for a time from tomorrow on (in its own zone): what is still to come, not today's. */
fun DateTime.isUpcoming(): Boolean = !isBefore(DateTime.now(zone).withTimeAtStartOfDay().plusDays(1))

/**
 * Checks whether the given [DateTime] falls on yesterday.
 */
fun DateTime.isYesterday(): Boolean = this.toLocalDate() == LocalDate().minusDays(1)

fun formatRelativeDate(
    dateTime: DateTime,
    todayString: String,
    tomorrowString: String,
    yesterdayString: String
): String {
    // Some locales return lowercase weekday names, so the first character is titlecased.
    val capitalizedWeekDayString = DateTimeFormat.forPattern("EEEE")
        .withLocale(Locale.getDefault())
        .print(dateTime)
        .replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
        }
    val formattedDate = "$capitalizedWeekDayString ${dateTime.toLocalDate().formatShortDate()}"
    val time = dateTime.formatTime()

    // Today, tomorrow and yesterday take precedence, and the weekday and date label is used only
    // otherwise.
    val result = when {
        dateTime.isToday() -> "$todayString $time"
        dateTime.isTomorrow() -> "$tomorrowString $time"
        dateTime.isYesterday() -> "$yesterdayString $time"
        else -> "$formattedDate $time"
    }
    return result
}

/**
 * Returns a human-readable label for a given time interval in the format:
 * "Thu 27.07. | 08:00 - 12:00" or with day names like "Today | 08:00 - 12:00".
 * If the interval spans multiple days, shows start and end date:
 * "Thu 27.07., 08:00 - Fri 28.07., 12:00".
 * If the end is null, only shows the start part.
 *
 * @param todayString Localized string for "Today".
 * @param tomorrowString Localized string for "Tomorrow".
 * @param yesterdayString Localized string for "Yesterday".
 */
fun DateTime?.formatIntervalLabel(
    otherDateTime: DateTime?,
    todayString: String,
    tomorrowString: String,
    yesterdayString: String
): String {
    // "E" prints the short weekday, for example "Thu".
    val formatter = DateTimeFormat.forPattern("E").withLocale(Locale.getDefault())

    val startDateLabel =
        this?.let { formatter.print(it) + " " + it.toLocalDate().formatShortDate() }
    val endDateLabel =
        otherDateTime?.let { formatter.print(it) + " " + it.toLocalDate().formatShortDate() }
    val startTime = this?.formatTime()
    val endTime = otherDateTime?.formatTime()

    return when {
        // Same day interval
        endTime != null && otherDateTime?.toLocalDate()?.equals(this?.toLocalDate()) == true -> when {
            // Relative day names apply only to same-day intervals. Multi-day labels always show
            // both dates.
            this?.isToday() == true -> "$todayString | ${startTime} - $endTime"
            this?.isTomorrow() == true -> "$tomorrowString | ${startTime} - $endTime"
            this?.isYesterday() == true -> "$yesterdayString | ${startTime} - $endTime"
            else -> "$startDateLabel | ${startTime} - $endTime"
        }

        // Interval spanning multiple days
        endTime != null -> "$startDateLabel, $startTime - $endDateLabel, $endTime"

        // Only start info
        else -> "$startDateLabel | $startTime"
    }
}

/**
 * Formats the given [Interval] into a human-readable label
 * using [formatIntervalLabel], with relative day names
 * for today, tomorrow and yesterday.
 */
fun Interval.formatIntervalRelative(
    todayString: String,
    tomorrowString: String,
    yesterdayString: String
): String = this.start.formatIntervalLabel(this.end, todayString, tomorrowString, yesterdayString)

/**
 * Returns true if the [Interval] spans multiple calendar days based on its start and end dates.
 */
val Interval.isMultiDay: Boolean
    get() = this.end?.toLocalDate()?.let { endDate ->
        !endDate.equals(this.start?.toLocalDate())
    } ?: false
// endregion
