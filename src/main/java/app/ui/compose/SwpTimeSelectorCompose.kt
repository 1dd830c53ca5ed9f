/*
 * Lets the user view and change a booking time interval. A day row shows the interval's start
 * date, and its arrow buttons shift the whole interval by one day. Tapping the row opens a date
 * picker that moves both ends to the chosen day while keeping their times. An edit link reveals
 * start and end rows, and tapping either opens a time picker whose hour and minute replace that
 * end; the other end is pushed so that end stays after start on the same day. Every change goes
 * out as a new interval through onSelectedTimeChanged, and the displayed values come only from
 * selectedDate, so the caller must pass the new interval back for the screen to update.
 */
package app.ui.compose

import android.text.format.DateFormat
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import eu.dralania.cde.pragastudios.R
import theme.appColors
import app.util2.formatDateWithWeekday
import app.util2.formatTime
import app.util2.isSameDate
import com.mitanix.component_booking.data.json.entity.BookingAsset
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.joda.time.MutableInterval

@Composable
fun SwpTimeSelectorCompose(
    asset: BookingAsset?,
    selectedDate: MutableInterval?,
    onSelectedTimeChanged: (MutableInterval?) -> Unit,
) {
    // True while the date picker dialog is shown. Tapping the day row sets it, and both the
    // confirm and dismiss paths of DatePickerModal clear it.
    var openDialog by remember { mutableStateOf(false) }
    // Set by the edit link to reveal the start and end time rows. Nothing in this function sets it
    // back to false, so the rows stay visible while this composable remains in composition.
    var timeExt by remember { mutableStateOf(false) }
    // first: picker visible, second: editing the start time
    var timePicker by remember { mutableStateOf(false to false) }

    // The title appears only once an interval exists; the day row below is always drawn.
    if (selectedDate != null) {
        Text(
            text = stringResource(R.string.time_selector_title),
            modifier = Modifier.padding(bottom = 8.dp),
            color = appColors.textColor,
            style = MaterialTheme.typography.titleLarge
        )
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(appColors.backgroundColor)
            .clickable {
                // With no interval, tapping reports null to the caller instead of opening the
                // picker. The picker's result can only be applied to an existing interval, since
                // the date callback maps over selectedDate.
                if (selectedDate == null) onSelectedTimeChanged(null)
                else openDialog = true
            },
    ) {
        Row(
            modifier = Modifier.align(Alignment.CenterStart),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_calendar),
                contentDescription = "Calendar",
                modifier = Modifier.padding(horizontal = 16.dp),
                tint = appColors.iconColor
            )

            Text(
                text = selectedDate?.start?.formatDateWithWeekday() ?: stringResource(R.string.select_date),
                color = appColors.textColor,
                style = MaterialTheme.typography.bodyMedium
            )

        }
        // Move the selected interval one day back or forward
        Row(
            modifier = Modifier.align(Alignment.CenterEnd),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both ends move by the same number of days, so the interval keeps its length and its
            // times of day. With no interval, the caller receives null.
            IconButton(onClick = {
                onSelectedTimeChanged(
                    selectedDate?.let { MutableInterval(it.start.minusDays(1), it.end.minusDays(1)) }
                )
            }) {
                Icon(Icons.Default.KeyboardArrowLeft, contentDescription = null)
            }
            IconButton(onClick = {
                onSelectedTimeChanged(
                    selectedDate?.let { MutableInterval(it.start.plusDays(1), it.end.plusDays(1)) }
                )
            }) {
                Icon(Icons.Default.KeyboardArrowRight, contentDescription = null)
            }
        }
    }

    // Date Picker Modal logic
    if (openDialog) {
        // selectedDate seeds the day that is highlighted when the picker opens.
        DatePickerModal(
            asset = asset,
            selectedDate = selectedDate,
            onDateSelected = { changedDate ->
                onSelectedTimeChanged(
                    selectedDate?.let {
                        // withDate swaps only the calendar day and keeps each end's time of day.
                        // For example, 09:00–10:00 moved to a picked day D becomes D 09:00–D
                        // 10:00. changedDate is midnight UTC, so its toLocalDate is the picked day
                        // itself.
                        MutableInterval(
                            it.start.withDate(changedDate.toLocalDate()),
                            it.end.withDate(changedDate.toLocalDate())
                        )
                    }
                )
                openDialog = false
            },
            onDismiss = { openDialog = false }
        )
    }

    // Selected time range with the link that opens the time rows
    if (selectedDate != null) {
        Column {
            Row(modifier = Modifier.align(Alignment.End).padding(8.dp)) {
                // Start and end times come straight from the current interval, so edits show here
                // only after the caller supplies the new interval.
                Text(
                    text = selectedDate.start.formatTime() + " - " + selectedDate.end.formatTime(),
                    modifier = Modifier.padding(end = 16.dp),
                    color = appColors.textColor,
                    style = MaterialTheme.typography.bodyMedium
                )
                Text(
                    text = stringResource(R.string.edit_time),
                    modifier = Modifier.clickable { timeExt = true },
                    color = appColors.textColor,
                    textDecoration = TextDecoration.Underline,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }

    if (timeExt) {
        // Start row. Tapping it opens the time picker with the pair (true, true), meaning visible
        // and editing the start.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(72.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(appColors.backgroundColor)
                .clickable { timePicker = true to true },
        ) {
            Row(
                modifier = Modifier.align(Alignment.CenterStart),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_time),
                    contentDescription = "Time",
                    modifier = Modifier.padding(horizontal = 16.dp),
                    tint = appColors.iconColor
                )
                Text(
                    text = stringResource(R.string.start_time),
                    color = appColors.textColor,
                    style = MaterialTheme.typography.bodyMedium
                )
                // Falls back to an empty label when there is no interval, because these rows can
                // remain visible after selectedDate becomes null.
                Text(
                    text = selectedDate?.start?.formatTime() ?: "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    color = appColors.textColor,
                    textAlign = TextAlign.End,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
        // End row. Its pair (true, false) opens the same picker but marks the end as the side
        // being edited.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
                .height(72.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(appColors.backgroundColor)
                .clickable { timePicker = true to false },
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterStart),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_time),
                    contentDescription = "Time",
                    modifier = Modifier.padding(horizontal = 16.dp),
                    tint = appColors.iconColor
                )
                Text(
                    text = stringResource(R.string.end_time),
                    color = appColors.textColor,
                    style = MaterialTheme.typography.bodyMedium
                )
                Text(
                    text = selectedDate?.end?.formatTime() ?: "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    color = appColors.textColor,
                    textAlign = TextAlign.End,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }

        // Time picker for the tapped row; keeps the interval on one day with end after start
        if (timePicker.first) {
            // Captured at the moment of composition, so the callback below edits whichever row was
            // tapped.
            val isStart = timePicker.second
            val selectedTime = if (isStart) selectedDate?.start else selectedDate?.end

            // This call enters composition fresh each time the picker opens, so its remembered
            // state starts from the tapped row's time.
            TimePickerModal(
                time = selectedTime,
                onTimeChanged = { hour, min ->
                    val range = if (selectedDate != null) {
                        if (isStart) {
                            // The new start keeps its own date, and only the hour and minute
                            // change. For example, with 09:00–10:00, picking 10:30 makes start
                            // equal to or past end, so end becomes 11:30.
                            val start = selectedDate.start.withHourOfDay(hour)
                                .withMinuteOfHour(min)
                            val end = if (start.isAfter(selectedDate.end) || start.isEqual(selectedDate.end)) {
                                // The end is pushed to one hour after start unless that would
                                // cross midnight, in which case it is clamped to 23:59 of the same
                                // day. For example, a start of 23:30 gives an end of 23:59.
                                if (start.plusHours(1).isSameDate(start)) start.plusHours(1) else start.withHourOfDay(23).withMinuteOfHour(59)
                            } else selectedDate.end
                            start to end
                        } else {
                            // Mirrors the start case. For example, with 09:00–10:00, picking an
                            // end of 08:00 leaves start at or after end, so start becomes 07:00.
                            val end = selectedDate.end.withHourOfDay(hour)
                                .withMinuteOfHour(min)
                            val start = if (selectedDate.start.isAfter(end) || selectedDate.start.isEqual(end)) {
                                // Start is pulled one hour before end unless that falls on the
                                // previous day, in which case it is clamped to 00:00. For example,
                                // an end of 00:30 gives a start of 00:00.
                                if (end.minusHours(1).isSameDate(end)) end.minusHours(1) else end.withHourOfDay(0).withMinuteOfHour(0)
                            } else selectedDate.start
                            start to end
                        }
                    } else null
                    onSelectedTimeChanged(
                        range?.let { (start, end) -> MutableInterval(start, end) }
                    )
                    timePicker = false to false
                },
                onDismiss = { timePicker = false to false }
            )
        }
    }
}

/**
 * Wraps the Material 3 date picker in a dialog with OK and Cancel buttons. It hands the confirmed
 * day to onDateSelected as midnight UTC and then dismisses itself.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DatePickerModal(
    asset: BookingAsset?,
    selectedDate: MutableInterval?,
    onDateSelected: (DateTime) -> Unit,
    onDismiss: () -> Unit
) {
    // The picker works in UTC milliseconds, so the interval's local start date is turned into
    // midnight UTC of that same calendar day. This keeps the highlighted day from shifting in
    // zones away from UTC.
    val datePickerState = rememberDatePickerState(
        selectedDate?.start?.toLocalDate()?.toDateTimeAtStartOfDay(DateTimeZone.UTC)?.millis,
        selectableDates = object : SelectableDates {
            // The picker passes midnight UTC of each day. Any day before today's (the local
            // day's) is disabled, so today and later days stay selectable.
            override fun isSelectableDate(utcTimeMillis: Long): Boolean {
                val now = LocalDate.now().toDateTimeAtStartOfDay(DateTimeZone.UTC)
                return now.millis <= utcTimeMillis
            }
        }
    )

    // Confirming calls onDateSelected and then onDismiss. Cancelling or tapping outside the dialog
    // only dismisses it.
    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = {
                // The picker reports midnight UTC of the chosen day
                onDateSelected(DateTime(datePickerState.selectedDateMillis, DateTimeZone.UTC))
                onDismiss()
            }) { Text(stringResource(android.R.string.ok)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) }
        }
    ) {
        DatePicker(state = datePickerState)
    }
}

/**
 * Shows a Material 3 time picker in a dialog sized to its content. OK reports the chosen hour and
 * minute, and Cancel calls onDismiss; OK does not close the dialog by itself.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TimePickerModal(
    time: DateTime?,
    onTimeChanged: (Int, Int) -> Unit,
    onDismiss: () -> Unit
) {
    // Used only as the starting hour and minute when no time is given.
    val now = DateTime.now()
    val context = LocalContext.current
    // Follows the device's 12- or 24-hour setting, so the clock face matches the system's time
    // display.
    val isSystemIn24h = DateFormat.is24HourFormat(context)
    val currentTime = rememberTimePickerState(
        initialHour = time?.hourOfDay ?: now.hourOfDay,
        initialMinute = time?.minuteOfHour ?: now.minuteOfHour,
        is24Hour = isSystemIn24h
    )

    // Turning off the platform default width, together with the intrinsic minimum size below, lets
    // the dialog shrink to the picker's width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        Surface(
            modifier = Modifier
                .width(IntrinsicSize.Min)
                .height(IntrinsicSize.Min)
                .background(color = appColors.backgroundColor, shape = MaterialTheme.shapes.medium),
            shape = MaterialTheme.shapes.extraLarge,
            tonalElevation = 6.dp,
        ) {
            Column(
                modifier = Modifier.padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.edit_time),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 20.dp),
                    color = appColors.titleColor,
                    style = MaterialTheme.typography.bodyMedium
                )
                TimePicker(state = currentTime)
                Row(
                    modifier = Modifier
                        .height(40.dp)
                        .fillMaxWidth(),
                ) {
                    Spacer(modifier = Modifier.weight(1f))
                    TextButton(onClick = { onDismiss() }) { Text(stringResource(android.R.string.cancel)) }
                    // The caller must close the dialog inside onTimeChanged, as the time row
                    // callback does by resetting timePicker.
                    TextButton(onClick = {
                        onTimeChanged(currentTime.hour, currentTime.minute)
                    }) { Text(stringResource(android.R.string.ok)) }
                }
            }
        }
    }
}
