/*
 * Exercises the event screens against backend/community.json: the tabbed list with joining and
 * leaving one event from its detail, creating an event and editing another, and opening one from
 * the discover list. Screens are built in Robolectric, fed by the request services each test lets
 * through, and checked both on their views and on the events collection the backend keeps. Join
 * and leave go through the same view, and the test waits on its label between clicks so each
 * request ends before the next one starts.
 */
package eu.dralania.cde

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import backend.BackendRule
import eu.dralania.cde.events.activity.CreateEventActivity
import eu.dralania.cde.events.activity.DiscoverListActivity
import eu.dralania.cde.events.activity.EventDetailActivity
import eu.dralania.cde.events.activity.EventListActivity
import eu.dralania.cde.events.model.Event
import eu.dralania.cde.events.service.*
import eu.dralania.cde.events.view.AttendeesView
import eu.dralania.cde.pragastudios.R
import lib.shared.app.events.adapter.EventPagerAdapter
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventsTest {
    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule("backend/community.json")
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before fun session() = signIn()

    @Test
    fun listsEventsInTabsThenJoinsAndLeavesOne() {
        val services = RequestServices(GetEventListService::class.java, GetEventDetailService::class.java,
            PostEventJoinService::class.java, DeleteEventJoinService::class.java, DeleteEventService::class.java)
        val list = Robolectric.buildActivity(EventListActivity::class.java).setup().get()
        val pager = list.view<ViewPager>(R.id.activity_event_list_pager)
        // The pager gets its adapter only once the events have loaded, so its presence signals
        // that both tabs exist.
        services.runUntil { pager.adapter != null }
        val adapter = pager.adapter as EventPagerAdapter
        assertEquals(listOf("Today", "Later"), (0 until adapter.count).map { adapter.getPageTitle(it) })
        assertEquals(View.VISIBLE, list.view<View>(R.id.activity_event_list_fab).visibility)

        // The detail screen is opened straight from the event object the adapter holds, not by
        // clicking a list row.
        val yoga = adapter.events.first { it.name == "Yoga" }
        val detail = Robolectric.buildActivity(EventDetailActivity::class.java, EventDetailActivity.createIntentForEvent(app, yoga)).setup().get()
        val attendees = detail.view<ViewGroup>(R.id.facilities_form_fields).getChildAt(0) as AttendeesView
        attendees.joinLayout.performClick()
        // The label switching to leave marks the join request as done; only then is _join read,
        // [5,1] after joining and [5] again after leaving.
        services.runUntil { attendees.joinText.text == app.getString(R.string.events_action_leave) }
        assertEquals("[5,1]", backend.server.collection("events").find("1")["_join"].toString())
        assertEquals("+2", attendees.moreCountView.text.toString())
        attendees.joinLayout.performClick()
        services.runUntil { attendees.joinText.text == app.getString(R.string.events_action_join) }
        assertEquals("[5]", backend.server.collection("events").find("1")["_join"].toString())
    }

    @Test
    fun createsAnEventAndItsAuthorEditsIt() {
        val services = RequestServices(PostEventService::class.java, PutEventService::class.java)
        val create = Robolectric.buildActivity(CreateEventActivity::class.java, CreateEventActivity.newIntent(app)).setup().get()
        // Fields 0, 3 and 4 take the name, the start and the end: 17:00 in field 4 before 18:00 in
        // field 3 is the order that gets refused.
        val fields = create.view<ViewGroup>(R.id.facilities_form_fields)
        (fields.getChildAt(0) as EditText).setText("Run")
        (fields.getChildAt(3) as EditText).setText("2030-07-01 18:00")
        (fields.getChildAt(4) as EditText).setText("2030-07-01 17:00")
        // An end before the start is not sent.
        create.view<ViewGroup>(R.id.facilities_actions).getChildAt(0).performClick()
        // The error text embeds the date pattern yyyy-MM-dd HH:mm, the same one the inputs use.
        assertEquals(app.getString(R.string.events_error_incomplete, "yyyy-MM-dd HH:mm"), create.view<TextView>(R.id.facilities_form_text).text.toString())
        (fields.getChildAt(4) as EditText).setText("2030-07-01 19:00")
        create.view<ViewGroup>(R.id.facilities_actions).getChildAt(0).performClick()
        services.runUntil { create.isFinishing }
        // A created event is appended, so the collection's last record is the one just posted.
        val created = backend.server.collection("events").records.last()
        assertEquals("Run", created["name"].asString)

        // Edit mode needs only an Event with id 2 and a name; the saved change lands on record 2
        // through the put service.
        val quiz = Event(2).apply { name = "Quiz" }
        val edit = Robolectric.buildActivity(CreateEventActivity::class.java, CreateEventActivity.createIntentForEvent(app, quiz)).setup().get()
        val editFields = edit.view<ViewGroup>(R.id.facilities_form_fields)
        (editFields.getChildAt(0) as EditText).setText("Pub quiz")
        (editFields.getChildAt(3) as EditText).setText("2030-06-01 18:00")
        (editFields.getChildAt(4) as EditText).setText("2030-06-01 21:00")
        edit.view<ViewGroup>(R.id.facilities_actions).getChildAt(0).performClick()
        services.runUntil { edit.isFinishing }
        assertEquals("Pub quiz", backend.server.collection("events").find("2")["name"].asString)
    }

    @Test
    fun discoversTheEvents() {
        val services = RequestServices(GetEventListService::class.java)
        val discover = Robolectric.buildActivity(DiscoverListActivity::class.java).setup().get()
        val rows = discover.view<ViewGroup>(R.id.facilities_list)
        services.runUntil { rows.childCount > 0 }
        // The row is found by its title, so the check does not depend on list order; the started
        // activity carries the event in the fragment_data extra, here with id 1.
        rows.getChildAt(rows.rowTitles().indexOf("Yoga")).performClick()
        assertEquals(1, shadowOf(discover).nextStartedActivity.getParcelableExtra<Event>("fragment_data")!!.id)
    }
}
