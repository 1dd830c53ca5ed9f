/*
 * Checks the date and time picker bound to a LiveData interval, with several days not allowed.
 * When a new start passes the end, the end moves to one hour after the new start. The right arrow
 * on the start date moves the start forward one day and keeps its time, and the date label follows
 * with Today or Tomorrow.
 */
package com.mitanix.baseapp.ui.view.view

import android.app.Application
import android.widget.Button
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.mitanix.baseapp.R
import org.joda.time.DateTime
import org.joda.time.MutableInterval
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DateTimePickerTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets a freshly themed
     * activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
        .also { it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light) }.setup().get()

    @Test
    fun aStartPastTheEndPushesTheEndAnHourLaterAndTheArrowsMoveByADay() {
        // The range runs today from 10:00 to 11:00.
        val start = DateTime.now().withTimeAtStartOfDay().withHourOfDay(10)
        val range = MutableLiveData(MutableInterval(start, start.plusHours(1)))
        val picker = DateTimePicker(activity).also { activity.setContentView(it) }
        picker.configure(range, null, isMultiDayAllowed = false)
        assertTrue(picker.findViewById<TextView>(R.id.txt_selected_date_from).text.startsWith("Today "))

        // The start moves to 11:30 through the time dialog: the 11:00 end is pushed to 12:30.
        picker.findViewById<TextView>(R.id.txt_selected_time_from).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TimePicker>(R.id.time_picker).apply { hour = 11; minute = 30 }
        dialog.findViewById<Button>(R.id.dialog_positive).performClick()
        // 11:30 is after the 11:00 end, so the end becomes 11:30 plus one hour, which is 12:30.
        assertEquals(start.withHourOfDay(11).withMinuteOfHour(30), range.value!!.start)
        assertEquals(start.withHourOfDay(12).withMinuteOfHour(30), range.value!!.end)
        // Confirming the time closes the dialog.
        assertTrue(!dialog.isShowing)

        picker.findViewById<android.view.View>(R.id.img_date_from_right_arrow).performClick()
        // Only the start is checked after the arrow: it is now tomorrow at 11:30.
        assertEquals(start.plusDays(1).withHourOfDay(11).withMinuteOfHour(30), range.value!!.start)
        assertTrue(picker.findViewById<TextView>(R.id.txt_selected_date_from).text.startsWith("Tomorrow "))
    }
}
