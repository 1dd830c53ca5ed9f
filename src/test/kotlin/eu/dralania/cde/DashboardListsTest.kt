/*
 * Drives the news, notification and agreement screens in Robolectric against a backend loaded from
 * backend/dashboard.json, then reads that backend's collections to check what the screens wrote.
 * Each test names the request services it lets through in a RequestServices, builds the activity,
 * and waits with runUntil for a view or backend condition before asserting, because replies do not
 * arrive during setup. The backend is a JUnit class rule shared by both tests, and signIn runs
 * before each test.
 */
package eu.dralania.cde

import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import backend.BackendRule
import eu.dralania.cde.agreements.activity.AgreementListActivity
import eu.dralania.cde.agreements.service.DeleteAgreementService
import eu.dralania.cde.agreements.service.GetAgreementListService
import eu.dralania.cde.agreements.service.PostAgreementService
import eu.dralania.cde.dashboard.activity.NotificationListActivity
import eu.dralania.cde.dashboard.service.GetNotificationListService
import eu.dralania.cde.dashboard.service.PostNotificationReadService
import eu.dralania.cde.news.activity.NewsListActivity
import eu.dralania.cde.news.service.GetNewsListService
import eu.dralania.cde.pragastudios.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DashboardListsTest {
    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule("backend/dashboard.json")
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before fun session() = signIn()

    @Test
    fun listsTheNewsAndTheNotifications() {
        val services = RequestServices(GetNewsListService::class.java, GetNotificationListService::class.java, PostNotificationReadService::class.java)
        val news = Robolectric.buildActivity(NewsListActivity::class.java, NewsListActivity.createIntent(app)).setup().get()
        val newsRows = news.view<ViewGroup>(R.id.facilities_list)
        // The title check compares the whole list, so the wait holds out for both rows before
        // reading them.
        services.runUntil { newsRows.childCount == 2 }
        assertEquals(listOf("Lobby closed", "New canteen"), newsRows.rowTitles())

        val notifications = Robolectric.buildActivity(NotificationListActivity::class.java, NotificationListActivity.createIntent(app)).setup().get()
        val rows = notifications.view<ViewGroup>(R.id.facilities_list)
        services.runUntil { rows.childCount == 1 }
        assertEquals(listOf("Your parcel is here"), rows.rowTitles())
        // Once shown, they are marked read for the user.
        services.runUntil { backend.server.collection("notifications").find("1").has("_read") }
        assertEquals("[1]", backend.server.collection("notifications").find("1")["_read"].toString())
    }

    /** Only the new agreements are asked, one page each; a required one can't be declined. */
    @Test
    fun asksTheNewAgreementsOneAfterAnother() {
        val services = RequestServices(GetAgreementListService::class.java, PostAgreementService::class.java, DeleteAgreementService::class.java)
        val screen = Robolectric.buildActivity(AgreementListActivity::class.java, AgreementListActivity.newIntent(app, ArrayList())).setup().get()
        // pagerAdapter stays null until the agreements arrive; the new ones here make two pages.
        services.runUntil { screen.pagerAdapter?.count == 2 }
        // The pages are found by the pager's pinned id, as the screen finds them when it closes.
        val page = { n: Int -> screen.supportFragmentManager.findFragmentByTag("android:switcher:2131361883:$n")!!.requireView() }
        assertEquals(View.GONE, page(0).view<View>(R.id.agreement_detail_decline).visibility)
        page(0).view<View>(R.id.agreement_detail_accept).performClick()
        services.runUntil { screen.viewPager.currentItem == 1 }
        page(1).view<View>(R.id.agreement_detail_decline).performClick()
        services.runUntil { screen.isFinishing }
        // Accepting page 0 moves the pager to page 1 and declining that last page ends the screen;
        // user 1's record then has one entry per agreement, is_valid true for the accepted terms
        // and false for the declined marketing one.
        assertEquals("""[{"type":"terms","is_valid":true},{"type":"marketing","is_valid":false}]""",
            backend.server.collection("users").find("1")["agreements"].toString())
    }
}
