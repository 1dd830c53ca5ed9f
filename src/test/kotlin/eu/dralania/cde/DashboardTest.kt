/*
 * Runs the main dashboard under TestCdeApplication against the backend/dashboard.json backend: one
 * test waits for the home list's two sections to fill and answers a poll, the other checks where
 * the floating button sits after layout. Each test signs in first and clears the application's
 * event log afterwards, and the backend, a class rule, serves both tests.
 */
package eu.dralania.cde

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.test.core.app.ApplicationProvider
import backend.BackendRule
import eu.dralania.cde.dashboard.activity.MainActivity
import eu.dralania.cde.dashboard.service.GetDashboardService
import eu.dralania.cde.dashboard.service.GetPollListService
import eu.dralania.cde.dashboard.service.PostPollResultService
import eu.dralania.cde.pragastudios.R
import eu.dralania.cde.profile.service.user.GetUserMeService
import eu.dralania.core.service.GetCheckAppVersion
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestCdeApplication::class)
class DashboardTest {
    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule("backend/dashboard.json")
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before fun session() = signIn()

    @After fun clearLog() = TestCdeApplication.clearEventLog()

    /** The dashboard's home loads from the backend; a poll takes one answer. */
    @Test
    fun showsTheHomeAndTakesAPollAnswer() {
        val services = RequestServices(GetUserMeService::class.java, GetCheckAppVersion::class.java, GetDashboardService::class.java,
            GetPollListService::class.java, PostPollResultService::class.java)
        val screen = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app)).setup().get()
        val home = screen.view<ViewGroup>(R.id.facilities_list)
        // Both sections are checked for children, not just counted, because the section views can
        // exist before their rows do; child 0 holds the greeting and tiles, child 1 the polls.
        services.runUntil { home.childCount == 2 && home.child(0).childCount > 0 && home.child(1).childCount > 0 }
        assertEquals(listOf("Good morning, Anna", "Notifications (1)", "Announcements", "Parking"), home.child(0).rowTitles())

        val polls = home.child(1)
        // Before voting the poll section has three children; the third, a Button, sends the
        // answer, after which the section shrinks to one row whose subtitle is the voted label.
        assertEquals(3, polls.childCount)
        (polls.getChildAt(2) as Button).performClick()
        services.runUntil { polls.childCount == 1 }
        assertEquals(app.getString(R.string.dashboard_label_poll_voted), polls.getChildAt(0).view<TextView>(R.id.facilities_row_subtitle).text.toString())
        // The backend stores the answer on poll 1 as the answering user's id together with the
        // chosen option's id.
        assertEquals("""[{"user":1,"choice":"12"}]""", backend.server.collection("polls").find("1")["_answers"].toString())
    }

    /** The floating button is lifted into the bottom bar's cradle once laid out. */
    @Test
    fun liftsTheFloatingButtonIntoTheBarsCradle() {
        RequestServices(GetUserMeService::class.java, GetCheckAppVersion::class.java, GetDashboardService::class.java,
            GetPollListService::class.java, PostPollResultService::class.java)
        val screen = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app)).setup().get()
        // Idling the main looper runs the work posted during setup, layout included, before the
        // margin is read; a bottom margin of 0 would mean the button was never moved.
        shadowOf(Looper.getMainLooper()).idle()
        val fab = screen.view<View>(R.id.activity_main_fab)
        assertNotEquals(0, (fab.layoutParams as CoordinatorLayout.LayoutParams).bottomMargin)
    }
}
