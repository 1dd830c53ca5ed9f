/*
 * Tests the guide screen, the lifetime of service listeners and the concierge detail, using
 * Robolectric and a fixture backend shared by the class. The guide test waits until the pager has
 * an adapter, then reads its tab titles and the contacts page. Two tests check listener
 * bookkeeping on BaseService: that pausing the guide unregisters it from both services, and that a
 * listener removing itself during a delivery does not stop the others receiving the result. The
 * last test shows a concierge passed in the intent, then waits for the server's version to replace
 * it.
 */
package eu.dralania.cde

import android.app.Application
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import backend.BackendRule
import com.google.gson.Gson
import eu.dralania.cde.concierge.activity.ConciergeDetailActivity
import eu.dralania.cde.concierge.model.Concierge
import eu.dralania.cde.concierge.service.GetConciergeService
import eu.dralania.cde.guide.activity.GuideActivity
import eu.dralania.cde.guide.service.GetContactListService
import eu.dralania.cde.guide.service.GetGuidesListService
import eu.dralania.cde.pragastudios.R
import eu.dralania.core.rest.ApiResult
import eu.dralania.core.service.BaseService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class GuideTest {
    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule("backend/community.json")
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before fun session() = signIn()

    @Test
    fun showsEachGuideAndTheContactsInTabs() {
        val services = RequestServices(GetGuidesListService::class.java, GetContactListService::class.java)
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        val pager = guide.view<ViewPager>(R.id.activity_guide_pager)
        // The pager has no adapter until the guide data has been delivered.
        services.runUntil { pager.adapter != null }
        val adapter = pager.adapter as FragmentPagerAdapter
        // There is one tab per guide, followed by a final contacts tab.
        assertEquals(listOf("Parking", "Contacts"), (0 until adapter.count).map { adapter.getPageTitle(it) })
        pager.currentItem = 1
        // Idling the main looper lets the page change and its fragment work finish before the
        // page's view is read.
        shadowOf(Looper.getMainLooper()).idle()
        // instantiateItem returns the fragment already set up for position 1, so its view can be
        // searched.
        val contacts = (adapter.instantiateItem(pager, 1) as Fragment).requireView().view<ViewGroup>(R.id.facilities_list)
        assertEquals(listOf("Reception"), contacts.rowTitles())
    }

    /** Once the guide is left, neither of its two services still delivers to it. */
    @Test
    fun leavingTheGuideStopsBothServicesReportingToIt() {
        val services = RequestServices(GetGuidesListService::class.java, GetContactListService::class.java)
        val controller = Robolectric.buildActivity(GuideActivity::class.java).setup()
        val pager = controller.get().view<ViewPager>(R.id.activity_guide_pager)
        services.runUntil { pager.adapter != null }
        controller.pause()
        // The services still exist after the pause, so this shows the activity was removed from
        // their listeners when it paused, not just that the services are gone.
        assertFalse(services.get(GetGuidesListService::class.java).listeners.contains(controller.get()))
        assertFalse(services.get(GetContactListService::class.java).listeners.contains(controller.get()))
    }

    /** A listener that stops listening while a result is delivered leaves the others their result. */
    @Test
    fun everyListenerGetsTheResultWhenOneStopsListening() {
        val service = RequestServices(GetGuidesListService::class.java).get(GetGuidesListService::class.java)
        val got = ArrayList<Int>()
        val leaving = object : BaseService.ResultListener {
            // Removing itself from inside onResult changes the listener collection while a
            // delivery may still be going through it.
            override fun onResult(result: ApiResult) { service.removeListener(this) }
        }
        service.addListener(leaving)
        service.addListener { got.add(it.requestId) }
        // Request id 10000 is the value expected below; the other arguments are null because only
        // the id is checked.
        service.notifyResult(10000, null, null, null, null)
        // Idling the main looper runs any delivery posted to it before the check.
        shadowOf(Looper.getMainLooper()).idle()
        // The remaining listener received exactly one result, even though the first listener left
        // during the delivery.
        assertEquals(listOf(10000), got)
    }

    @Test
    fun showsTheConciergeAsTheServerHasIt() {
        val services = RequestServices(GetConciergeService::class.java)
        // Gson builds the concierge that is passed to the screen in its intent.
        val given = Gson().fromJson("""{"id":1,"name":"Desk"}""", Concierge::class.java)
        val concierge = Robolectric.buildActivity(ConciergeDetailActivity::class.java, ConciergeDetailActivity.createIntent(app, given)).setup().get()
        val name = concierge.view<TextView>(R.id.facilities_form_title)
        // The passed-in name is shown at once, before any request answers.
        assertEquals("Desk", name.text.toString())
        // The name changes only when the server's copy arrives; its description text is then
        // checked as well.
        services.runUntil { name.text.toString() == "Eva" }
        assertEquals("At the desk from 8 to 18", concierge.view<TextView>(R.id.facilities_form_text).text.toString())
    }
}
