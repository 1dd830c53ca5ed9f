package app.util

import android.content.Context
import android.content.Intent
import android.provider.CalendarContract

/** Opens the calendar app with a new entry filled in; the user saves it there. */
fun Context.addCalendarEvent(begin: Long?, end: Long?, title: String?, description: String?, location: String?) {
    startActivity(
        Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin)
            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end)
            .putExtra(CalendarContract.Events.TITLE, title)
            .putExtra(CalendarContract.Events.DESCRIPTION, description)
            .putExtra(CalendarContract.Events.EVENT_LOCATION, location)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}
