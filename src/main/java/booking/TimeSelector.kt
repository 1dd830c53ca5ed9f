/*
 * Draws a 24-hour vertical timeline with hour labels and grid rows, the occupied slots as blocks,
 * and the selected slot as a draggable block with a resize handle. Vertical positions are minutes
 * of the day scaled so that 60 minutes spans one 60 dp row. On each composition the selected slot
 * is read from selectedSlot as a start minute and a duration. Dragging the block moves the start,
 * and dragging the handle changes the duration. Both pass the result through updateSelectedSlot to
 * onSelectedSlotChanged, and an overlap with any occupied slot switches the block to the conflict
 * colour.
 */
package booking

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DragHandle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import app.util2.formatLocalTime
import org.joda.time.LocalTime
import org.joda.time.MutableInterval
import theme.AppTheme

@Composable
fun TimeslotManager(
    selectedSlot: MutableInterval,
    occupiedSlots: List<Pair<LocalTime, LocalTime?>>,
    onSelectedSlotChanged: (MutableInterval) -> Unit,
) {
    // Height of one hour row. Every vertical offset and height is minutes / 60 times this value.
    val hourHeight = 60.dp
    var startTime = selectedSlot.start.toLocalTime().toMinutesOfDay()
    // Wraps slots that cross midnight. For example, start 23:00 (1380) and end 01:00 (60) give
    // -1320, plus 1440, which is 120. Equal start and end give 0, which becomes 1440, a full day.
    var duration = (selectedSlot.end.toLocalTime().toMinutesOfDay() - selectedSlot.start.toLocalTime().toMinutesOfDay()).let { if (it <= 0f) it + 1440f else it }
    // Can exceed 1440 for a slot that crosses midnight, which is why the label below takes it
    // modulo 1440.
    val endTime = startTime + duration

    // True when the selected slot overlaps any occupied slot
    val isOccupied = occupiedSlots.any {
        // Overlap is strict, so slots that only touch don't conflict: selected 60–120 against
        // occupied 120–180 gives 120 > 120, false. A null end counts as one hour after the start.
        startTime < (it.second?.toMinutesOfDay() ?: (it.first.toMinutesOfDay() + 60f)) && endTime > it.first.toMinutesOfDay()
    }
    val selectedColor = AppTheme.colors.selectionColor
    val occupiedColor = AppTheme.colors.conflictColor
    val occupiedBorderColor = AppTheme.colors.occupiedSlotColor
    val icon = Icons.Filled.DragHandle

    Row(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        Column(modifier = Modifier.width(hourHeight).padding(end = 8.dp)) {
            for (hour in 0..23) {
                Box(modifier = Modifier.height(hourHeight).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                    Text(text = String.format("%02d:00", hour), color = AppTheme.colors.labelColor, fontSize = 12.sp, style = MaterialTheme.typography.bodyMedium)
                }
            }
        }

        // The timeline is 24 × 60 dp = 1440 dp tall, so at this scale one dp equals one minute.
        BoxWithConstraints(modifier = Modifier.fillMaxWidth().height(24 * hourHeight)) {
            Column {
                for (hour in 0..23) {
                    Box(Modifier.fillMaxWidth().height(hourHeight).background(AppTheme.colors.gridBackgroundColor).border(
                        1.dp,
                        AppTheme.colors.gridBorderColor))
                }
            }

            occupiedSlots.forEach { occupiedSlot ->
                val startOccupied = occupiedSlot.component1()
                val endOccupied = occupiedSlot.component2()
                val startMins = startOccupied.toMinutesOfDay()
                // A missing end is drawn as one hour, matching the rule used in the overlap test.
                val endMins = endOccupied?.toMinutesOfDay() ?: (startMins + 60f)
                val durationMins = endMins - startMins
                // For example, 10:00–11:30 gives a height of 90 / 60 × 60 = 90 dp at an offset of
                // 600 dp.
                Box(modifier = Modifier.fillMaxWidth().height((durationMins / 60f * hourHeight.value).dp).offset(
                    y = (startMins / 60f * hourHeight.value).dp).background(occupiedBorderColor,
                    MaterialTheme.shapes.medium)) {
                    Text(text = formatLocalTime(startOccupied) + (endOccupied?.let {
                        " - " + formatLocalTime(
                            it)
                    } ?: ""), modifier = Modifier.padding(8.dp), color = AppTheme.colors.labelColor, style = MaterialTheme.typography.bodyMedium)
                }
            }

            // Holds the block's offset in pixels during a drag. It is seeded from startTime at
            // drag start so that drag deltas accumulate from where the block currently sits.
            var dragOffset by remember { mutableFloatStateOf(0f) }
            // Dragging the selected slot moves its start, keeping the duration
            Box(modifier = Modifier.fillMaxWidth().height((duration / 60f * hourHeight.value).dp).offset(y = (
                startTime / 60f * hourHeight.value).dp).background(if (isOccupied) occupiedColor.copy(alpha = 0.8f) else selectedColor,
                MaterialTheme.shapes.medium).pointerInput(Unit) {
                // The clamp keeps the block inside the day. With a 120-minute slot, the upper
                // bound is 22 hours in pixels, so the start cannot pass 22:00. The offset is then
                // converted back to minutes.
                detectDragGestures(onDragStart = { dragOffset = startTime / 60f * hourHeight.toPx() }, onDrag = { change, dragAmount ->
                    change.consume()
                    val newOffset = dragOffset + dragAmount.y
                    dragOffset =
                        newOffset.coerceIn(0f, (24 - duration / 60f) * hourHeight.toPx())

                    val newStartTime = (dragOffset / hourHeight.toPx()) * 60
                    updateSelectedSlot(onSelectedSlotChanged, selectedSlot, newStartTime, duration)
                    startTime = newStartTime.toInt().toFloat()
                })
            }) {
                // An end of 1500 minutes is shown as 01:00 because of the modulo.
                Text(text = "${formatLocalTime(minutesToLocalTime(startTime.toInt()))} - ${formatLocalTime(
                    minutesToLocalTime(endTime.toInt() % 1440))}", modifier = Modifier.padding(8.dp), color = AppTheme.colors.labelColor, style = MaterialTheme.typography.bodyMedium)
            }

            // Handle at the bottom edge of the selected slot; dragging it changes the duration
            val dragHandleSize = 24.dp
            // The handle sits at the right edge, with its bottom flush with the bottom of the
            // slot. Its y offset is the end minute in dp minus the handle's 24 dp.
            Icon(icon, "", modifier = Modifier.size(dragHandleSize).offset(x = maxWidth - dragHandleSize, y = (
                (startTime / 60f + duration / 60f) * hourHeight.value - dragHandleSize.value).dp).pointerInput(Unit) {
                // Works in hours: the current duration plus the drag delta, clamped between 0.5 h
                // and the hours left before midnight, then multiplied by 60 to get minutes. For
                // example, a start at 22:00 caps the duration at 120 minutes.
                detectDragGestures(onDrag = { change, dragAmount ->
                    change.consume()
                    val newDuration =
                        (duration / 60f + dragAmount.y / hourHeight.toPx()).coerceAtLeast(
                            0.5f).coerceAtMost(24 - startTime / 60f) * 60
                    updateSelectedSlot(onSelectedSlotChanged, selectedSlot, startTime, newDuration)
                    duration = newDuration.toInt().toFloat()
                })
            })
        }
    }
}

/**
 * Splits with integer division, so 570 becomes 09:30. The input is expected to lie within 0–1439.
 */
fun minutesToLocalTime(minutes: Int): LocalTime {
    return LocalTime(minutes / 60, minutes % 60)
}

/**
 * Seconds and milliseconds are ignored, so 09:30:45 gives 570.
 */
fun LocalTime.toMinutesOfDay(): Float {
    return hourOfDay * 60f + minuteOfHour
}

fun updateSelectedSlot(
    onSelectedSlotChanged: (MutableInterval) -> Unit,
    selectedSlot: MutableInterval,
    startTime: Float,
    duration: Float,
) {
    // Fractional minutes are truncated, so 570.7 gives hour 9 and minute 30.
    val hours = (startTime / 60).toInt()
    val minutes = (startTime % 60).toInt()

    // The start keeps its date and takes the new hour and minute. The end keeps selectedSlot.end's
    // date, takes the same hour and minute, and is then advanced by the duration truncated to
    // whole minutes.
    onSelectedSlotChanged(MutableInterval(
        selectedSlot.start
            .withHourOfDay(hours).withMinuteOfHour(minutes),
        selectedSlot.end.withHourOfDay(hours)
            .withMinuteOfHour(minutes).plusMinutes(duration.toInt())))
}
