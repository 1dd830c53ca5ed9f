/*
 * Checks the tutorial's single button: it steps through the pages passed in the intent, shows its
 * get-started label on the last page, and closes the screen when pressed there. No server or
 * services are involved, and the TestCdeApplication event log is cleared after the test.
 */
package eu.dralania.cde

import android.app.Application
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import eu.dralania.cde.pragastudios.R
import eu.dralania.cde.tutorial.activity.TutorialActivity
import eu.dralania.cde.tutorial.model.TutorialPage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestCdeApplication::class)
class TutorialTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After fun clearLog() = TestCdeApplication.clearEventLog()

    /** The button pages through the tutorial; on the last page a guest gets started and it closes. */
    @Test
    fun pagesThroughAndCloses() {
        // Two pages, so the button labels show "1/2" and then the get-started text.
        val pages = arrayListOf(TutorialPage(1, "Doors", "Open them with your phone", 0), TutorialPage(2, "Lunch", "See the menu", 0))
        val screen = Robolectric.buildActivity(TutorialActivity::class.java, TutorialActivity.createIntent(app, pages)).setup().get()
        val next = screen.view<Button>(R.id.activity_tutorial_next)
        // The next label carries the position as "current/total".
        assertEquals(app.getString(R.string.tutorial_action_next, "1/2"), next.text.toString())
        next.performClick()
        assertEquals(app.getString(R.string.tutorial_get_started), next.text.toString())
        next.performClick()
        // Pressing the button on the last page finishes the activity.
        assertTrue(screen.isFinishing)
    }
}
