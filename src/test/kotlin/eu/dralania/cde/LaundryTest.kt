/*
 * Drives the laundry screens under Robolectric with TestCdeApplication and a laundry fixture
 * backend, signing out before each test. One test reads the price list and opens the how-it-works
 * page. Another builds an order: it picks washing types on a separate picker screen and feeds the
 * result back, is refused an occupied locker, sends the order, then opens the order list on the
 * new order and cancels the other one. The remaining tests check that the payment page loads its
 * URL, and that a refused order list shows the empty placeholder and the server's message.
 */
package eu.dralania.cde

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import app.modules.core.util.SessionManager
import app.modules.main.laundry.fragment.LaundryCreateOrderFragment
import backend.BackendRule
import eu.dralania.cde.laundry.activity.LaundryActivity
import eu.dralania.cde.laundry.activity.LaundryCreateOrderActivity
import eu.dralania.cde.laundry.activity.LaundryOrderListActivity
import eu.dralania.cde.laundry.activity.LaundryOrderWashingTypePickerActivity
import eu.dralania.cde.laundry.activity.LaundryWebViewActivity
import eu.dralania.cde.laundry.service.CancelLaundryOrderService
import eu.dralania.cde.laundry.service.CreateLaundryOrderService
import eu.dralania.cde.laundry.service.GetLaundryDeliveryTypesService
import eu.dralania.cde.laundry.service.GetLaundryItemsWashingsService
import eu.dralania.cde.laundry.service.GetLaundryLockersService
import eu.dralania.cde.laundry.service.GetLaundryOrdersService
import eu.dralania.cde.laundry.service.GetLaundryWashingTypesService
import eu.dralania.cde.pragastudios.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
class LaundryTest {
    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule("backend/laundry.json")
    }

    @Before fun signedOut() = signOut()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Each list screen places its rows in the same facilities_list group.
     */
    private fun rows(activity: Activity) = activity.view<ViewGroup>(R.id.facilities_list)

    @Test
    fun showsThePriceListAndHowItWorks() {
        val services = RequestServices(GetLaundryItemsWashingsService::class.java)
        val activity = Robolectric.buildActivity(LaundryActivity::class.java).setup().get()
        // The price list rows appear only after the items request answers.
        services.runUntil { rows(activity).childCount > 0 }
        assertEquals(listOf("Shirt", "Shirts"), rows(activity).rowTitles())
        // The first action starts the how-it-works screen, whose intent is taken from the shadow
        // and used to build that screen.
        activity.view<ViewGroup>(R.id.facilities_actions).getChildAt(0).performClick()
        val howItWorks = Robolectric.buildActivity(eu.dralania.cde.laundry.activity.LaundryHowItWorksActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals(app.getString(R.string.laundry_text_how_it_works), howItWorks.view<TextView>(R.id.facilities_form_text).text.toString())
    }

    @Test
    fun createsAnOrderWithItsWashingTypesAndCancelsIt() {
        val services = RequestServices(GetLaundryWashingTypesService::class.java, GetLaundryLockersService::class.java,
            GetLaundryDeliveryTypesService::class.java, CreateLaundryOrderService::class.java,
            GetLaundryOrdersService::class.java, CancelLaundryOrderService::class.java)
        val create = Robolectric.buildActivity(LaundryCreateOrderActivity::class.java).setup().get()
        val fields = create.view<ViewGroup>(R.id.facilities_form_fields)
        val form = create.supportFragmentManager.findFragmentByTag(LaundryCreateOrderFragment.TAG) as LaundryCreateOrderFragment
        // The form is ready when field 1 has two lockers, field 2 has one delivery type and the
        // fragment has loaded its washing types; these are three separate requests.
        services.runUntil { fields.child(1).childCount == 2 && fields.child(2).childCount == 1 && form.washingTypes.isNotEmpty() }

        // The washing types are picked on their own screen, which hands them back.
        fields.getChildAt(0).performClick()
        // Because the picker is started for a result, the shadow records its intent so that the
        // result can later be returned to the form.
        val pickerIntent = shadowOf(create).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(LaundryOrderWashingTypePickerActivity::class.java, pickerIntent.intent).setup().get()
        // Row 1 is the washing type that is later sent as id 2.
        rows(picker).getChildAt(1).performClick()
        picker.view<ViewGroup>(R.id.facilities_actions).getChildAt(0).performClick()
        // The picker's result intent is handed back as RESULT_OK, just as the system would deliver
        // it on return, so the form takes in the chosen type.
        shadowOf(create).receiveResult(pickerIntent.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)

        // The occupied locker A1 can't be taken: without a free one the order is not sent.
        fields.child(1).getChildAt(0).performClick()
        // A delivery type is also chosen, so the only thing missing is a free locker.
        fields.child(2).getChildAt(0).performClick()
        create.view<ViewGroup>(R.id.facilities_actions).getChildAt(0).performClick()
        // Because the first locker is occupied, submitting shows the incomplete-order error and no
        // order is sent.
        assertEquals(create.getString(R.string.laundry_error_incomplete_order), create.view<TextView>(R.id.facilities_form_text).text.toString())

        // Choosing the second locker is what makes the order complete.
        fields.child(1).getChildAt(1).performClick()
        create.view<ViewGroup>(R.id.facilities_actions).getChildAt(0).performClick()
        // This list is read before the wait, and the checks below rely on it including the order
        // that is added afterwards.
        val orders = backend.server.collection("laundrybox/orders").records
        services.runUntil { create.isFinishing }
        val sent = orders.last()
        assertEquals("[2]", sent.getAsJsonArray("laundry_washing_id").toString())
        // The second locker has id 2, and the single delivery type has id 3.
        assertEquals(2, sent.get("laundry_locker_id").asInt)
        assertEquals(3, sent.get("laundry_delivery_id").asInt)
        val opened = shadowOf(create).nextStartedActivity
        // After creating an order, the form starts the order list and passes the new order's id as
        // "order_id".
        assertEquals(orders.last().get("id").asInt, opened.getIntExtra("order_id", -1))

        // The order list opens on the new order, with its state, locker and washing; the first order is cancelled from its page.
        val list = Robolectric.buildActivity(LaundryOrderListActivity::class.java, opened).setup().get()
        val pager = list.view<ViewPager>(R.id.activity_laundry_order_list_pager)
        // There are two orders in the list: the existing one and the new one.
        services.runUntil { pager.adapter?.count == 2 }
        // The list opens on the page of the passed order id, which is the second page.
        assertEquals(1, pager.currentItem)
        // For page n, the lambda gets the fragment the adapter has set up and returns its view.
        val page = { n: Int -> ((pager.adapter as androidx.fragment.app.FragmentPagerAdapter).instantiateItem(pager, n) as androidx.fragment.app.Fragment).requireView() }
        assertEquals("Order 8", page(1).view<TextView>(R.id.facilities_form_title).text.toString())
        // The body text shows the state and the locker on separate lines.
        assertEquals("State: created\nLocker: A2", page(1).view<TextView>(R.id.facilities_form_text).text.toString())
        assertEquals(listOf("Suits"), page(1).view<ViewGroup>(R.id.facilities_form_fields).rowTitles())
        pager.currentItem = 0
        // The page change and its fragment work must finish before page 0's view is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The cancel action is the last child in the page's action group, whatever number of
        // actions come before it.
        page(0).view<ViewGroup>(R.id.facilities_actions).let { it.getChildAt(it.childCount - 1).performClick() }
        services.runUntil { pager.adapter?.count == 1 }
        // The page that disappeared was order 7, and the server no longer has that order.
        assertTrue(orders.none { it.get("id").asInt == 7 })
    }

    @Test
    fun opensThePaymentPage() {
        val intent = LaundryWebViewActivity.createIntentWithOrder(app, "https://pay.example/7", "Order 7", 7)
        val activity = Robolectric.buildActivity(LaundryWebViewActivity::class.java, intent).setup().get()
        // The web view is the first child of the fragment container.
        val web = activity.view<ViewGroup>(R.id.fragment_container).getChildAt(0) as WebView
        assertEquals("https://pay.example/7", shadowOf(web).lastLoadedUrl)
        assertEquals("Order 7", activity.title)
    }

    @Test
    fun showsNoOrdersAndTheServersMessageWhenTheListIsRefused() {
        val services = RequestServices(GetLaundryOrdersService::class.java)
        // An access token the backend refuses makes the order list request fail.
        SessionManager.getInstance().accessToken = "expired"
        try {
            val list = Robolectric.buildActivity(LaundryOrderListActivity::class.java).setup().get()
            // When the request is refused, the screen shows its empty-state container.
            services.runUntil { list.view<View>(R.id.container_empty).visibility == View.VISIBLE }
            assertEquals(list.getString(R.string.laundry_myorders_label_noOrders), list.view<TextView>(R.id.placeholder_empty_text).text.toString())
            // The server's refusal text appears as a toast.
            assertEquals("Please sign in.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        } finally {
            // Signing out in finally clears the refused token even if an assertion fails.
            signOut()
        }
    }
}
