/*
 * Shows and edits a start–end date-time range held as a Joda MutableInterval in a MutableLiveData
 * supplied by the caller. configure binds that source, sets which controls are visible or
 * clickable, and registers an observer that redraws the date labels, time labels and clock hands
 * each time the source is set. Arrow taps, the date dialog and the time dialog all change the same
 * interval in place and then set it back on the source, so the observer is what refreshes the
 * labels and hands. Date edits are ignored while the optional fetching source holds anything but
 * false, but time edits are not.
 */
package com.mitanix.baseapp.ui.view.view

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.TimePicker
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import android.app.Dialog
import app.ui.util.setVisible
import app.util.ifBothNonNull
import app.util2.formatDatePart
import app.util2.formatLocalTime
import app.util2.isSameDate
import app.util2.isToday
import app.util2.isTomorrow
import app.util2.roundMinuteToQuarter
import com.mitanix.baseapp.R
import org.joda.time.DateTime
import org.joda.time.MutableInterval

/**
 * Holds no range of its own, so configure must run before any tap. The time handlers read the
 * source's value with !!, and the date handlers do nothing without a source.
 */
@SuppressLint("SetTextI18n")
class DateTimePicker @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
    ) : FrameLayout(context, attrs, defStyle) {

    private val layoutTimeFrom by lazy {
        findViewById<ConstraintLayout>(R.id.layout_time_from)
    }
    private val layoutTimeTo by lazy {
        findViewById<ConstraintLayout>(R.id.layout_time_to)
    }
    private val txtSelectedDateFrom by lazy {
        findViewById<TextView>(R.id.txt_selected_date_from)
    }
    private val txtSelectedDateTo by lazy {
        findViewById<TextView>(R.id.txt_selected_date_to)
    }

    private val imgDateFromLeftArrow by lazy {
        findViewById<ImageView>(R.id.img_date_from_left_arrow)
    }
    private val imgDateFromRightArrow by lazy {
        findViewById<ImageView>(R.id.img_date_from_right_arrow)
    }
    private val imgDateToLeftArrow by lazy {
        findViewById<ImageView>(R.id.img_date_to_left_arrow)
    }
    private val imgDateToRightArrow by lazy {
        findViewById<ImageView>(R.id.img_date_to_right_arrow)
    }
    private val imgTimeStartIcon by lazy {
        findViewById<FrameLayout>(R.id.img_time_start_icon)
    }
    private val imgTimeToIcon by lazy {
        findViewById<FrameLayout>(R.id.img_time_to_icon)
    }
    private val txtSelectedTimeFrom by lazy {
        findViewById<TextView>(R.id.txt_selected_time_from)
    }
    private val txtSelectedTimeTo by lazy {
        findViewById<TextView>(R.id.txt_selected_time_to)
    }
    private val imgTimeStartHourArrow by lazy {
        findViewById<ImageView>(R.id.img_time_start_hour_arrow)
    }
    private val imgTimeStartMinuteArrow by lazy {
        findViewById<ImageView>(R.id.img_time_start_minute_arrow)
    }
    private val imgTimeToHourArrow by lazy {
        findViewById<ImageView>(R.id.img_time_to_hour_arrow)
    }
    private val imgTimeToMinuteArrow by lazy {
        findViewById<ImageView>(R.id.img_time_to_minute_arrow)
    }

    private val txtWarningLabel by lazy {
        findViewById<TextView>(R.id.txt_warning_label)
    }

    // When this is null, date edits are never blocked. A source whose value is true or still unset
    // blocks them, because the handlers let only an exact false through.
    private var fetchingSource: MutableLiveData<Boolean>? = null
    // This is the shared state. Every edit changes the interval held here and sets it back, which
    // dispatches to observers again even though the instance is the same.
    private var selectedDateSource: MutableLiveData<MutableInterval>? = null
    // Kept so that the same observer can be removed and added back across configure calls and
    // window attach and detach.
    private var dateObserver: Observer<MutableInterval>? = null


    private var multiDayAllowed = false
    private var dateClickable = true
    // The number of days after today's start that the date dialog allows. Null leaves the maximum
    // date open.
    private var daysAheadLimit: Int? = null
    // Remembered so that setWarning does not reveal time controls that configure hid.
    private var timeVisible = true



    init {
        val array = context.obtainStyledAttributes(
            attrs,
            R.styleable.DateTimePicker,
            defStyle,
            R.style.DateTimePickerStyle
        )

        array.getBoolean(R.styleable.DateTimePicker_dateTimePickerOption, true)
        array.recycle()

        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.date_time_picker, this, true)

        // These are the first reads of the lazy view fields, so they must stay after the inflate
        // call. A read before it would cache a lookup that found nothing.
        txtSelectedDateFrom.setOnClickListener { view -> onDateFromClicked(view) }
        txtSelectedDateTo.setOnClickListener { view -> onDateToClicked(view) }

        imgDateFromLeftArrow.setOnClickListener { onFromLeftArrowClicked(it) }
        imgDateFromRightArrow.setOnClickListener { onFromRightArrowClicked(it) }
        imgDateToLeftArrow.setOnClickListener { onToLeftArrowClicked(it) }
        imgDateToRightArrow.setOnClickListener { onToRightArrowClicked(it) }

        // The time container and its text both open the start-time dialog, so a tap on either area
        // acts the same.
        listOf(
            layoutTimeFrom,
            txtSelectedTimeFrom
        ).forEach { view -> view.setOnClickListener { onTimeFromClicked(it)} }

        listOf(
            layoutTimeTo,
            txtSelectedTimeTo
        ).forEach { view -> view.setOnClickListener { onTimeToClicked(it)} }

    }

    private fun onFromLeftArrowClicked(unused: View) {
        if (fetchingSource == null || fetchingSource?.value == false) {
            // Example: a range from the 5th 10:00 to the 7th 12:00 becomes the 4th 10:00 to the
            // 4th 12:00, because updateFromDate moves the end onto the new date as well.
            selectedDateSource?.value?.start?.minusDays(1)?.let { left ->
                updateFromDate(left.year, left.monthOfYear, left.dayOfMonth)
            }
        }
    }

    private fun onFromRightArrowClicked(unused: View) {
        if (fetchingSource == null || fetchingSource?.value == false) {
            selectedDateSource?.value?.start?.plusDays(1)?.let { right ->
                updateFromDate(right.year, right.monthOfYear, right.dayOfMonth)
            }
        }
    }

    private fun onToLeftArrowClicked(unused: View) {
        if (fetchingSource == null || fetchingSource?.value == false) {
            selectedDateSource?.value?.end?.minusDays(1)?.let { left ->
                updateToDate(left.year, left.monthOfYear, left.dayOfMonth)
            }
        }
    }

    private fun onToRightArrowClicked(unused: View) {
        if (fetchingSource == null || fetchingSource?.value == false) {
            // Example: the 8th 22:00 to the 9th 00:00 becomes the 10th 22:00 to the 11th 00:00.
            // The end steps to the 10th, updateToDate puts the start on the 10th, and because the
            // end is in hour 0 it moves to the 11th.
            selectedDateSource?.value?.end?.plusDays(1)?.let { right ->
                updateToDate(right.year, right.monthOfYear, right.dayOfMonth)
            }
        }
    }

    private fun onDateFromClicked(unused: View) {
        if (fetchingSource == null || fetchingSource?.value == false) {
            // Date taps and the arrows share the fetching guard. The dialog opens on the start's
            // date.
            showDatePicker(true)
        }
    }

    private fun onDateToClicked(unused: View) {
        if (fetchingSource == null || fetchingSource?.value == false) {
            showDatePicker(false)
        }
    }

    private fun onTimeFromClicked(unused: View) {
        // This is not gated by the fetching source. The picked time keeps the start's date.
        showTimePicker(selectedDateSource?.value?.start!!) { time ->
            setSelectedTimeFrom(time)
        }
    }

    private fun onTimeToClicked(unused: View) {
        // An end in hour 0 of a later day than the start is edited as part of the day before it.
        val interval = selectedDateSource?.value!!
        val end = interval.end
        val endsAtMidnight = end.hourOfDay == 0 && !end.isSameDate(interval.start)
        // Example: for the 8th 22:00 to the 9th 00:00 the picker opens on the 8th 00:00. Choosing
        // 23:00 gives an end of the 8th 23:00, and choosing 00:00 gives back the 9th 00:00.
        showTimePicker(if (endsAtMidnight) end.minusDays(1) else end) { time ->
            setSelectedTimeTo(if (endsAtMidnight && time.hourOfDay == 0) time.plusDays(1) else time)
        }
    }

    // Start and end both take the chosen date and keep their times of day, so a multi-day range
    // becomes a single day. The exception is an end in hour 0 or before the start's time of day,
    // which lands on the next day.
    // Example: 22:00–00:00 moved to the 8th gives 8th 22:00 to 9th 00:00.
    private fun updateFromDate(year: Int, month: Int, date: Int) {
        // Returns early when configure has not supplied a source.
        val source = selectedDateSource ?: return
        source.value = source.value?.let { currentInterval ->
            val newStartTime = currentInterval.start
                ?.withYear(year)
                ?.withMonthOfYear(month)
                ?.withDayOfMonth(date)

            // An end at midnight, or one before the new start, belongs to the following day
            val newEndTime = currentInterval.end
                ?.withYear(year)
                ?.withMonthOfYear(month)
                ?.withDayOfMonth(date)
                ?.let { if (currentInterval.end.hourOfDay == 0 || it.isBefore(newStartTime)) it.plusDays(1) else it }

            // Order matters: the interval rejects an end before its start
            when {
                // Example: the 5th 10:00–12:00 moved to the 8th. The new start, the 8th 10:00, is
                // after the old end, so the end is set to the 8th 12:00 first.
                newStartTime?.isAfter(currentInterval.end) == true -> {
                    currentInterval.setEnd(newEndTime)
                    currentInterval.setStart(newStartTime)
                }
                else -> {
                    currentInterval.setStart(newStartTime)
                    currentInterval.setEnd(newEndTime)
                }
            }
            currentInterval
        }
    }

    // Puts both the start and the end on the chosen date and keeps their times of day, so picking
    // an end date also moves the start.
    private fun updateToDate(year: Int, month: Int, date: Int) {
        val source = selectedDateSource ?: return
        source.value = source.value?.let { currentInterval ->
            // An end at midnight belongs to the following day
            val newEndTime = currentInterval.end
                ?.withYear(year)
                ?.withMonthOfYear(month)
                ?.withDayOfMonth(date)
                ?.plusDays(if (currentInterval.end.hourOfDay == 0) 1 else 0)

            val newStartTime = currentInterval.start
                ?.withYear(year)
                ?.withMonthOfYear(month)
                ?.withDayOfMonth(date)

            // Order matters: the interval rejects an end before its start
            when {
                // Example: the 5th 10:00–12:00 with its end moved to the 3rd. The new end, the 3rd
                // 12:00, is before the start, so the start goes to the 3rd 10:00 first and the end
                // follows.
                currentInterval.start.isAfter(newEndTime) -> {
                    currentInterval.setStart(newStartTime)
                    currentInterval.setEnd(newEndTime)
                }
                else -> {
                    currentInterval.setEnd(newEndTime)
                    currentInterval.setStart(newStartTime)
                }
            }
            currentInterval
        }
    }

    // Opens a dialog with a TimePicker set to the given time. On confirm, the callback receives
    // that time with its hour and minute replaced and its date kept.
    private fun showTimePicker(
        selectedTimeLiveData: DateTime,
        onTimeSetCallback: (time: DateTime) -> Unit
    ) {
        val title = context.getString(R.string.time_picker_title)

        // The confirm action finds the picker in the dialog by the id set below, so the id and
        // this lookup must match. When the host is not a Dialog, the lookup gives null.
        val positiveButton = Triple<String, Int, (DialogHost?) -> Unit>(
            context.getString(R.string.time_picker_confirm),
            R.drawable.ic_done,
            { dialog ->
                val timePicker = (dialog as? Dialog)?.findViewById<TimePicker>(R.id.time_picker)

                ifBothNonNull(timePicker?.currentHour, timePicker?.currentMinute) { hourOfDay, minute ->
                    val clickedTime: DateTime? = selectedTimeLiveData.withHourOfDay(hourOfDay)
                        ?.withMinuteOfHour(minute)

                    clickedTime?.let { time ->
                        onTimeSetCallback.invoke(time)
                        // The dialog closes only after the callback, so the interval has already
                        // been updated when it closes.
                        dialog?.dismiss()
                    }
                }
            }
        )

        val neutralButton = Triple<String, Int, (DialogHost?) -> Unit>(
            context.getString(R.string.time_picker_cancel),
            R.drawable.ic_close,
            { d -> d?.dismiss() }
        )

        val timePicker = context?.let { safeContext ->
            TimePicker(safeContext).apply {
                id = R.id.time_picker

                // The picker starts on the given hour and minute even if the minute is not a
                // quarter, because the listener is attached after these values are set and only
                // reacts to changes.
                currentHour = selectedTimeLiveData.hourOfDay
                currentMinute = selectedTimeLiveData.minuteOfHour
                setIs24HourView(DateFormat.is24HourFormat(context))
                setOnTimeChangedListener { timePicker, hour, minute ->
                    if (!listOf(0, 15, 30, 45).contains(minute)) {
                        // Setting currentMinute fires this listener again. The quarter check stops
                        // further changes once the minute is 0, 15, 30 or 45.
                        timePicker.currentMinute = roundMinuteToQuarter(minute)
                    }
                }
            }
        }

        context.createCustomDialog(
            title,
            null,
            true,
            positive = positiveButton,
            negative = neutralButton,
            contentView = timePicker
        ).show()
    }

    // Opens the platform date dialog on the start's or the end's date and passes the picked day to
    // updateFromDate or updateToDate.
    private fun showDatePicker(isStartDate: Boolean) {
        val aktuellerTag = when {
            isStartDate -> selectedDateSource?.value?.start
            else -> selectedDateSource?.value?.end
        }

        ifBothNonNull(context, aktuellerTag) { safeContext, safeSelectedDate ->
            DatePickerDialog(safeContext, { _, year, month, dayOfMonth ->
                val correctedMonth = month + 1

                // DatePickerDialog counts months from 0 and Joda counts from 1. March arrives as 2
                // and is passed on as 3, and the preset below subtracts 1 for the same reason.
                when {
                    isStartDate -> updateFromDate(year, correctedMonth, dayOfMonth)
                    else -> updateToDate(year, correctedMonth, dayOfMonth)
                }
            }, safeSelectedDate.year, safeSelectedDate.monthOfYear - 1, safeSelectedDate.dayOfMonth)
                .apply {
                    // Days before today cannot be picked. With daysAheadLimit 7, the latest
                    // pickable day is the one that starts seven days from today at midnight.
                    datePicker.minDate = DateTime.now().withTimeAtStartOfDay().millis

                    daysAheadLimit
                        ?.let { date -> datePicker.maxDate = DateTime.now().plusDays(date).withTimeAtStartOfDay().millis }
                }
                .run {
                    show()
                }
        }
    }

    // When the new start is at or after the end, the end moves one hour past it, or to 23:45 when
    // one hour later would fall on the next day. Example: with the end at 10:00, picking 11:00
    // gives 12:00, and picking 23:30 gives 23:45 rather than 00:30.
    private fun setSelectedTimeFrom(safeTimeFrom: DateTime) {
        val source = selectedDateSource ?: return
        source.value = source.value?.let { currentInterval ->
            if (safeTimeFrom.isAfter(currentInterval.end) or
                safeTimeFrom.isEqual(currentInterval.end)) {
                val oneHourLater = safeTimeFrom.plusHours(1)
                val oneHourLaterIsSameDay = oneHourLater.isSameDate(safeTimeFrom)
                when {
                    oneHourLaterIsSameDay -> currentInterval.setEnd(safeTimeFrom.plusHours(1))
                    else -> currentInterval.setEnd(
                        safeTimeFrom
                            .withHourOfDay(23)
                            .withMinuteOfHour(45)
                    )
                }
            }
            // The start is set after the end, so the end is already at or past the new start.
            currentInterval.setStart(safeTimeFrom)
            currentInterval
        }
    }

    // When the new end is at or before the start, the start moves one hour earlier, or to 00:00
    // when one hour earlier would fall on the previous day. Example: with the start at 09:00,
    // picking 08:00 gives 07:00, and picking 00:30 gives 00:00.
    private fun setSelectedTimeTo(safeTimeTo: DateTime) {
        val source = selectedDateSource ?: return
        source.value = source.value?.let { currentInterval ->
            if (currentInterval.start.isAfter(safeTimeTo) or
                currentInterval.start.isEqual(safeTimeTo)) {
                val oneHourEarlier = safeTimeTo.minusHours(1)
                val oneHourEarlierIsSameDay = oneHourEarlier.isSameDate(safeTimeTo)
                when {
                    oneHourEarlierIsSameDay -> currentInterval.setStart(safeTimeTo.minusHours(1))
                    else -> currentInterval.setStart(
                        safeTimeTo
                            .withHourOfDay(0)
                            .withMinuteOfHour(0)
                    )
                }
            }
            // The end is set after the start, so the start already lies at or before the new end.
            currentInterval.setEnd(safeTimeTo)
            currentInterval
        }
    }

    // Can be called again. The old observer is removed from the previous source before the fields
    // are replaced, and a new observer is registered on the new source.
    fun configure(
        selectedDateDataSource: MutableLiveData<MutableInterval>,
        fetchingDataSource: MutableLiveData<Boolean>?,
        isMultiDayAllowed: Boolean,
        isTimeClickable: Boolean = true,
        isDateClickable: Boolean = true,
        daysAheadAmountLimitation: Int? = null,
        isTimeVisible: Boolean = true
    ) {
        dateObserver?.let { selectedDateSource?.removeObserver(it) }
        selectedDateSource = selectedDateDataSource
        fetchingSource = fetchingDataSource
        multiDayAllowed = isMultiDayAllowed
        dateClickable = isDateClickable
        daysAheadLimit = daysAheadAmountLimitation
        timeVisible = isTimeVisible

        txtSelectedDateFrom.isClickable = dateClickable
        txtSelectedDateTo.setVisible(multiDayAllowed)
        txtSelectedDateTo.isClickable = dateClickable

        listOf(
            txtSelectedDateTo,
            imgDateToLeftArrow,
            imgDateToRightArrow
        ).forEach { view ->
            view.setVisible(multiDayAllowed)
        }

        // isTimeClickable is applied here but not stored. Time visibility is stored so that
        // setWarning can respect it.
        listOf(
            layoutTimeFrom,
            layoutTimeTo,
            txtSelectedTimeFrom,
            txtSelectedTimeTo
        ).forEach { view ->
            view.isClickable = isTimeClickable
            view.visibility = if (isTimeVisible) View.VISIBLE else View.GONE
        }

        // observeForever is not tied to a lifecycle, so the observer is removed when configure runs
        // again or the view detaches, and added back on attach. It fires at once if the source
        // already holds a value.
        dateObserver = Observer<MutableInterval> { time ->
            val timeStartDate = time.start!!

            val startDate =
                when {
                    timeStartDate.isToday() -> context.getString(R.string.date_time_picker_today)
                    timeStartDate.isTomorrow() -> context.getString(R.string.date_time_picker_tomorrow)
                    else -> null
                }

            // A start today or tomorrow shows that word, a space and the date part. Any other day
            // shows the date part alone.
            txtSelectedDateFrom.text =
                "${startDate?.run { "$this " } ?: ""}${timeStartDate.formatDatePart()}"

            txtSelectedTimeFrom.text =
                formatLocalTime(timeStartDate.toLocalTime())

            val timeEndDate = time.end!!

            val endDate =
                when {
                    timeEndDate.isToday() -> context.getString(R.string.date_time_picker_today)
                    timeEndDate.isTomorrow() -> context.getString(R.string.date_time_picker_tomorrow)
                    else -> null
                }

            txtSelectedDateTo.text =
                "${endDate?.run { "$this " } ?: ""}${timeEndDate.formatDatePart()}"

            txtSelectedTimeTo.text =
                formatLocalTime(timeEndDate.toLocalTime())


            // Hour hand: one full turn per 720 minutes
            imgTimeStartHourArrow
                .rotation = timeStartDate.minuteOfDay.toFloat() % 1440f / 720f * 360f

            // Example: 15:30 turns the hour hand 930 / 720 × 360 = 465 degrees, which is the 3:30
            // position, and turns the minute hand 30 / 60 × 360 = 180 degrees.
            imgTimeStartMinuteArrow
                .rotation = timeStartDate.minuteOfHour.toFloat() / 60f * 360f


            // The end's hands use the same formulas as the start's.
            imgTimeToHourArrow
                .rotation = timeEndDate.minuteOfDay.toFloat() % 1440f / 720f * 360f

            imgTimeToMinuteArrow
                .rotation = timeEndDate.minuteOfHour.toFloat() / 60f * 360f
        }.also { selectedDateSource?.observeForever(it) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registers again on attach, so a view taken off the screen and put back keeps following
        // the source.
        dateObserver?.let { selectedDateSource?.observeForever(it) }
    }

    override fun onDetachedFromWindow() {
        // While the view is detached, the source does not call into it.
        dateObserver?.let { selectedDateSource?.removeObserver(it) }
        super.onDetachedFromWindow()
    }

    // A non-null text shows the warning and hides both time containers. Null hides the warning and
    // restores the containers only if configure left time visible.
    fun setWarning(warningText: String?) {
        txtWarningLabel.text = warningText
        txtWarningLabel.setVisible(warningText != null)

        listOf(
            layoutTimeFrom,
            layoutTimeTo
        ).forEach { view ->
            view.setVisible(warningText == null && timeVisible)
        }

        // The end date text shows only for multi-day ranges with no warning and visible time,
        // which overrides the visibility configure set.
        listOf(
            txtSelectedDateTo
        ).forEach { view ->
            view.setVisible(multiDayAllowed and (warningText == null && timeVisible))
        }
    }
}
