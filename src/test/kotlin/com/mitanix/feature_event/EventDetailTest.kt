/*
 * Shows EventDetailFragment for an event id and reads its views once idleUntil sees the loaded
 * title. Tapping card_share must start an insert intent whose title and location extras match the
 * event; Robolectric's shadow application records it as the next started activity. The other tests
 * cover a fragment back from the back stack, an id given only inside the navigation deep-link
 * intent, and an id the backend lacks. For that last case the progress flag must rise and fall
 * before the blank views are checked.
 */
package com.mitanix.feature_event

import android.app.Application
import android.content.Intent
import android.provider.CalendarContract
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import app.auth.SignInTestApp
import app.features.FeatureScreenTest
import backend.BackendRule
import com.mitanix.feature_event.ui.view.EventDetailFragment
import navigation.EventNavigator
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** An event's detail (19/20) on the backend stand-in: the event, and adding it to the calendar. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class EventDetailTest : FeatureScreenTest({ backend }, EventNavigator::class.java) {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/event-detail.json")
    }

    @Test
    fun showsTheEventAndAddsItToTheCalendar() {
        val view = show(EventDetailFragment().apply { arguments = bundleOf("eventItemId" to 7L) }).requireView()
        // Reads the current text on every call, so the same helper serves the polling wait and the
        // assertions.
        fun text(id: Int) = view.findViewById<TextView>(id).text.toString()
        idleUntil { text(R.id.title_view) == "Quiz night" }
        assertEquals("Lake Cafe", text(R.id.txt_address))
        assertEquals("Teams of four.", text(R.id.txt_description))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.card_phone).visibility)
        view.findViewById<View>(R.id.card_share).performClick()
        // nextStartedActivity returns and removes the oldest intent Robolectric recorded, so the
        // calendar insert must be the first activity the screen starts.
        val calendar = shadowOf(context as Application).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, calendar.action)
        assertEquals("Quiz night", calendar.getStringExtra(CalendarContract.Events.TITLE))
        assertEquals("Lake Cafe", calendar.getStringExtra(CalendarContract.Events.EVENT_LOCATION))
    }

    @Test
    fun anEventBackFromTheBackStackNamesItsNewViewsForTheTransition() {
        val screen = show(EventDetailFragment().apply { arguments = bundleOf("eventItemId" to 7L) })
        // The transition name is read after backFromTheBackStack, from the fragment's view as it
        // stands then.
        backFromTheBackStack(screen)
        assertEquals("title_view__0", screen.requireView().findViewById<View>(R.id.title_view).transitionName)
    }

    @Test
    fun aPushLinksEventIsShownAndAnEventTheBackendLacksLeavesTheScreenBlank() {
        // The push link's id comes in the deep-link intent that the graph keeps, not as an argument.
        val link = Intent().putExtra("eventItemId", 7L)
        var view = show(EventDetailFragment().apply { arguments = bundleOf("android-support-nav:controller:deepLinkIntent" to link) }).requireView()
        idleUntil { view.findViewById<TextView>(R.id.title_view).text.toString() == "Quiz night" }

        val missing = show(EventDetailFragment().apply { arguments = bundleOf("eventItemId" to 99L) })
        val progress = mutableListOf<Boolean>()
        // observeForever needs no lifecycle owner and records each value delivered from now on, so
        // a short true followed by false is not missed between two polls.
        missing.viewModel.progress.observeForever { progress += it }
        // Requiring a true before the last false tells a finished failed load apart from a
        // progress flag that never started.
        idleUntil { progress.contains(true) && progress.last() == false }
        view = missing.requireView()
        assertEquals("", view.findViewById<TextView>(R.id.title_view).text.toString())
        // When no event was loaded, these cards must be GONE, not just empty.
        listOf(R.id.card_link, R.id.card_phone, R.id.card_address, R.id.card_directions)
            .forEach { assertEquals(View.GONE, view.findViewById<View>(it).visibility) }
    }
}
