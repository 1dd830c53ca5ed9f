/*
 * Covers amenity and canteen lists, parking, delivery boxes, public transport and shared services
 * with the backend/facilities.json backend and TestCdeApplication. Each test starts signed out,
 * and only the parking test signs in, with an account from this backend. Screens reached by a
 * click are built from the intent the previous activity started, read from its Robolectric shadow,
 * so the flow follows the app's own navigation. The filter screen's result is passed back by hand,
 * and the shared service screen needs no backend at all.
 */
package eu.dralania.cde

import android.app.Activity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import backend.BackendRule
import eu.dralania.cde.amenities.activity.AmenityDetailActivity
import eu.dralania.cde.amenities.activity.AmenityListActivity
import eu.dralania.cde.amenities.service.GetAmenityDetailService
import eu.dralania.cde.amenities.service.GetAmenityListService
import eu.dralania.cde.amenities.service.GetCanteenListWithLunchMenuService
import eu.dralania.cde.amenities.service.GetCanteenLunchmenuListService
import eu.dralania.cde.amenities.view.LunchMenuLayout
import eu.dralania.cde.deliverybox.activity.DeliveryBoxCreateActivity
import eu.dralania.cde.deliverybox.activity.DeliveryBoxListActivity
import eu.dralania.cde.deliverybox.activity.DeliveryBoxOpenActivity
import eu.dralania.cde.deliverybox.activity.SelectCollectionPointActivity
import eu.dralania.cde.deliverybox.service.DeleteDeliveryService
import eu.dralania.cde.deliverybox.service.GetDeliveryBoxListService
import eu.dralania.cde.deliverybox.service.PostDeliveryService
import eu.dralania.cde.deliverybox.service.PutDeliveryCollectService
import eu.dralania.cde.parking.activity.ParkingPredictionListActivity
import eu.dralania.cde.parking.service.GetParkingCompanyLotFreeSpacesService
import eu.dralania.cde.parking.service.GetParkingLicensePlateService
import eu.dralania.cde.parking.service.GetParkingLotListService
import eu.dralania.cde.parking.service.GetParkingPredictionListService
import eu.dralania.cde.parking.service.PutParkingLicensePlateService
import eu.dralania.cde.pragastudios.R
import eu.dralania.cde.publictransport.activity.PublicTransportListActivity
import eu.dralania.cde.publictransport.activity.PublicTransportListFilterActivity
import eu.dralania.cde.publictransport.service.GetTransportationListService
import eu.dralania.cde.publictransport.service.GetTransportationTypeListService
import eu.dralania.cde.sharedservices.activity.SharedServiceDetailActivity
import eu.dralania.cde.sharedservices.model.SharedService
import eu.dralania.core.model.Content
import modules.base.app.publictransport.fragment.PublicTransportListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Amenities and canteens, parking, delivery boxes, public transport and shared services. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestCdeApplication::class)
class FacilitiesTest {
    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule("backend/facilities.json")
    }

    // Starts signed out: the parts' tests before it may leave another server's session.
    @Before fun signedOut() = signOut()

    /**
     * The list screens checked here put their rows in the facilities_list group, so this reads
     * that group from any activity.
     */
    private fun rows(activity: Activity) = activity.view<ViewGroup>(R.id.facilities_list)

    @Test
    fun listsAmenitiesWithTheCanteensLunchMenusAndOpensOne() {
        val services = RequestServices(GetAmenityListService::class.java, GetCanteenListWithLunchMenuService::class.java,
            GetAmenityDetailService::class.java, GetCanteenLunchmenuListService::class.java)
        val list = Robolectric.buildActivity(AmenityListActivity::class.java).setup().get()
        val canteens = list.view<ViewGroup>(R.id.facilities_actions)
        // Amenities and canteens fill two different groups, and both counts must match before
        // titles and menus are read.
        services.runUntil { rows(list).childCount == 2 && canteens.childCount == 2 }
        assertEquals(listOf("Bistro", "Gym"), rows(list).rowTitles())
        // Canteen child 1 is a LunchMenuLayout; the first child of its container names the first
        // dish, Goulash.
        val menu = canteens.getChildAt(1) as LunchMenuLayout
        assertEquals("Goulash", menu.container.getChildAt(0).view<TextView>(R.id.fragment_dashboard_lunchmenu_list_item_name).text.toString())

        rows(list).getChildAt(1).performClick()
        // The detail is built from the intent the list started on the click, so it gets the same
        // extras the app passes.
        val gym = Robolectric.buildActivity(AmenityDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        val gymMenu = gym.view<ViewGroup>(R.id.facilities_form_fields).getChildAt(0) as LunchMenuLayout
        // The gym's lunch menu ends on its empty view once the menu request answers.
        services.runUntil { gymMenu.empty.visibility == android.view.View.VISIBLE }
        assertEquals("Gym", gym.view<TextView>(R.id.facilities_form_title).text.toString())
    }

    @Test
    fun showsParkingAndChangesTheLicencePlate() {
        // Parking needs a session, so this test signs in against this class's backend with one of
        // its accounts.
        signIn(backend, "anna.novak@lakeview.example", "secret")
        val services = RequestServices(GetParkingLotListService::class.java, GetParkingCompanyLotFreeSpacesService::class.java,
            GetParkingPredictionListService::class.java, GetParkingLicensePlateService::class.java, PutParkingLicensePlateService::class.java)
        val parking = Robolectric.buildActivity(ParkingPredictionListActivity::class.java).setup().get()
        val fields = parking.view<ViewGroup>(R.id.facilities_form_fields)
        // The plate input is the last form field, found from childCount so it holds however many
        // groups come before it.
        val plate = fields.getChildAt(fields.childCount - 1) as EditText
        val free = parking.view<TextView>(R.id.facilities_form_text)
        // The form fills from separate replies, so the wait covers the free-space text, the lot
        // group at index 1, the forecast group at index 3 and the stored plate.
        services.runUntil { free.text.isNotEmpty() && fields.child(1).childCount == 1 && fields.child(3).childCount == 2 && plate.text.isNotEmpty() }
        assertEquals("Your company has 12 free spaces.", free.text.toString())
        assertEquals(listOf("Garage"), fields.child(1).rowTitles())
        assertEquals(listOf("8:00", "9:00"), fields.child(3).rowTitles())
        assertEquals("1AB 2345", plate.text.toString())

        plate.setText("")
        parking.view<ViewGroup>(R.id.facilities_actions).getChildAt(0).performClick()
        // The empty plate is rejected on the field straight away, without waiting on any service.
        assertEquals(parking.getString(R.string.error_incomplete_form), plate.error.toString())
        plate.setText("2CD 6789")
        parking.view<ViewGroup>(R.id.facilities_actions).getChildAt(0).performClick()
        // The new plate is checked in the backend's license-plate document for user 5.
        services.runUntil { backend.server.document("users/5/license-plate").asJsonObject["license_plate"].asString == "2CD 6789" }
    }

    @Test
    fun createsOpensCollectsAndCancelsDeliveries() {
        val services = RequestServices(GetDeliveryBoxListService::class.java, PostDeliveryService::class.java,
            PutDeliveryCollectService::class.java, DeleteDeliveryService::class.java)
        val list = Robolectric.buildActivity(DeliveryBoxListActivity::class.java).setup().get()
        services.runUntil { rows(list).childCount == 1 }
        list.view<ViewGroup>(R.id.facilities_actions).getChildAt(0).performClick()
        // Each screen in this flow is built from the intent the one before it started: list, then
        // collection point, then the create form.
        val point = Robolectric.buildActivity(SelectCollectionPointActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        point.view<ViewGroup>(R.id.facilities_actions).getChildAt(0).performClick()
        // Field 1 of the create form takes the phone number.
        val create = Robolectric.buildActivity(DeliveryBoxCreateActivity::class.java, shadowOf(point).nextStartedActivity).setup().get()
        (create.view<ViewGroup>(R.id.facilities_form_fields).getChildAt(1) as EditText).setText("777123456")
        create.view<ViewGroup>(R.id.facilities_actions).getChildAt(0).performClick()
        services.runUntil { create.isFinishing }
        val deliveries = backend.server.collection("delivery").records
        // The key is read from the newest record so the open screen's title can be compared with
        // it.
        val key = deliveries.last()["delivery_key"].asString
        assertEquals("777123456", deliveries.last()["phone"].asString)

        // Creating leads on to the open screen, whose intent comes from the create activity.
        val open = Robolectric.buildActivity(DeliveryBoxOpenActivity::class.java, shadowOf(create).nextStartedActivity).setup().get()
        assertEquals("Box key $key", open.view<TextView>(R.id.facilities_form_title).text.toString())
        open.view<ViewGroup>(R.id.facilities_actions).getChildAt(0).performClick()
        services.runUntil { open.view<TextView>(R.id.facilities_form_text).text == open.getString(R.string.deliverybox_label_collected) }
        // deliveries was read once after creating, and the later checks rely on it showing the
        // backend's changes to these records.
        assertEquals("collected", deliveries.last()["status"].asString)
        // Action 1 cancels the delivery; the screen finishes and no record keeps its key.
        open.view<ViewGroup>(R.id.facilities_actions).getChildAt(1).performClick()
        services.runUntil { open.isFinishing }
        assertFalse(deliveries.any { it["delivery_key"].asString == key })
    }

    @Test
    fun listsPublicTransportAndFiltersItsKinds() {
        val services = RequestServices(GetTransportationListService::class.java, GetTransportationTypeListService::class.java)
        val list = Robolectric.buildActivity(PublicTransportListActivity::class.java).setup().get()
        // The filter shows the kinds the list holds when it opens: wait for them as well as the departures.
        val fragment = list.supportFragmentManager.findFragmentById(R.id.fragment_container) as PublicTransportListFragment
        services.runUntil { rows(list).childCount == 2 && fragment.types.transportationTypeList.isNotEmpty() }
        assertEquals(listOf("22 to Bila Hora", "176 to Karlovo namesti"), rows(list).rowTitles())

        list.view<ViewGroup>(R.id.facilities_actions).getChildAt(0).performClick()
        // The list starts the filter for a result; the request keeps the intent so the filter can
        // be built from it and its result routed back.
        val request = shadowOf(list).nextStartedActivityForResult
        val filter = Robolectric.buildActivity(PublicTransportListFilterActivity::class.java, request.intent).setup().get()
        services.runUntil { rows(filter).childCount > 0 }
        // Row 0 toggles the first kind and action 0 confirms the filter.
        rows(filter).getChildAt(0).performClick()
        filter.view<ViewGroup>(R.id.facilities_actions).getChildAt(0).performClick()
        // The result reaches the list by hand with RESULT_OK, and the list then shows only the
        // departure whose kind is still selected.
        shadowOf(list).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(filter).resultIntent)
        assertEquals(listOf("176 to Karlovo namesti"), rows(list).rowTitles())
    }

    @Test
    fun showsASharedService() {
        val service = SharedService().apply {
            widgetHeadline = "Bikes"
            name = "City bikes"
            availableLabel = "4 bikes free"
            // Content is parsed from JSON with Gson, so its name and content come from those two
            // keys.
            contentList = listOf(com.google.gson.Gson().fromJson("""{"name": "How to ride", "content": "Unlock with the app."}""", Content::class.java))
        }
        val intent = SharedServiceDetailActivity.createIntent(ApplicationProvider.getApplicationContext(), service)
        val detail = Robolectric.buildActivity(SharedServiceDetailActivity::class.java, intent).setup().get()
        // The title comes from widgetHeadline, not name; the one content entry shows as a row
        // under its name, and the action group is empty.
        assertEquals("Bikes", detail.title)
        assertEquals("4 bikes free", detail.view<TextView>(R.id.facilities_form_text).text.toString())
        assertEquals(listOf("How to ride"), detail.view<ViewGroup>(R.id.facilities_form_fields).rowTitles())
        assertTrue(detail.view<ViewGroup>(R.id.facilities_actions).childCount == 0)
    }
}
