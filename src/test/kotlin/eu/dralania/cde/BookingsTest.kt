/*
 * Takes the signed-in user through booking a meeting room, reserving a product and offering rides,
 * all on Robolectric activities backed by facilities.json. A tap on a list row starts the next
 * activity, and the test builds that activity from the intent the list's shadow recorded. Form
 * fields are set by index and actions are tapped by index. RequestServices names the service
 * classes each test uses, and runUntil is given the screen state to wait for. Outcomes are checked
 * in the server's collections through records and record, where a missing record proves a delete.
 */
package eu.dralania.cde

import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import backend.BackendRule
import eu.dralania.cde.meetingroom.activity.MeetingRoomDetailActivity
import eu.dralania.cde.meetingroom.activity.MeetingRoomListActivity
import eu.dralania.cde.meetingroom.activity.MeetingRoomMyBookingListActivity
import eu.dralania.cde.meetingroom.service.appointment.DeleteAppointmentService
import eu.dralania.cde.meetingroom.service.appointment.GetAppointmentListService
import eu.dralania.cde.meetingroom.service.appointment.GetMyAppointmentListService
import eu.dralania.cde.meetingroom.service.appointment.PostAppointmentService
import eu.dralania.cde.meetingroom.service.appointment.PutAppointmentService
import eu.dralania.cde.meetingroom.service.room.GetMeetingRoomListService
import eu.dralania.cde.pragastudios.R
import eu.dralania.cde.reservation.activity.MyReservationListActivity
import eu.dralania.cde.reservation.activity.ReservationDetailActivity
import eu.dralania.cde.reservation.activity.ReservationProductListActivity
import eu.dralania.cde.reservation.service.DeleteReservationService
import eu.dralania.cde.reservation.service.GetMyReservationListService
import eu.dralania.cde.reservation.service.GetReservationFrameListService
import eu.dralania.cde.reservation.service.GetReservationProductListService
import eu.dralania.cde.reservation.service.PostReservationService
import eu.dralania.cde.reservation.service.PutReservationService
import eu.dralania.cde.rides.activity.RideOfferCreateActivity
import eu.dralania.cde.rides.activity.RideOfferDetailActivity
import eu.dralania.cde.rides.activity.RideSharingActivity
import eu.dralania.cde.rides.service.DeleteRideService
import eu.dralania.cde.rides.service.GetMyRideListService
import eu.dralania.cde.rides.service.GetRideListService
import eu.dralania.cde.rides.service.PostCreateRideService
import eu.dralania.cde.rides.service.PostHideRideService
import eu.dralania.cde.rides.service.PutUpdateRideService
import org.junit.After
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

/** The signed-in user's bookings: meeting rooms, reservations and ride offers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestCdeApplication::class)
class BookingsTest {
    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule("backend/facilities.json")
    }

    /**
     * Every test starts signed in, and the records it creates carry owner id 5.
     */
    @Before fun signedIn() = signIn(backend, "anna.novak@lakeview.example", "secret")

    /**
     * aRoomIsBookedOnlyWhenSignedIn also signs out at its own start.
     */
    @After fun signedOut() = signOut()

    private fun records(path: String) = backend.server.collection(path).records
    /**
     * record returns null when no record has that id, and the delete checks rely on this.
     */
    private fun record(path: String, id: Int) = records(path).firstOrNull { it["id"].asInt == id }
    /**
     * The cast throws if the child at index is not an EditText, so indexes have to skip the check
     * box that the ride form holds at index 3.
     */
    private fun field(fields: ViewGroup, index: Int) = fields.getChildAt(index) as EditText
    private fun subtitle(rows: ViewGroup, index: Int) = rows.getChildAt(index).view<TextView>(R.id.facilities_row_subtitle).text.toString()

    @Test
    fun booksARoomAndMovesAndDeletesTheBooking() {
        val services = RequestServices(GetMeetingRoomListService::class.java, GetAppointmentListService::class.java,
            PostAppointmentService::class.java, GetMyAppointmentListService::class.java, PutAppointmentService::class.java,
            DeleteAppointmentService::class.java)
        val list = Robolectric.buildActivity(MeetingRoomListActivity::class.java).setup().get()
        // Once loaded, the room list holds one room; tapping it starts the detail activity, which
        // is built below from that started intent.
        services.runUntil { list.view<ViewGroup>(R.id.facilities_list).childCount == 1 }
        list.view<ViewGroup>(R.id.facilities_list).getChildAt(0).performClick()
        val detail = Robolectric.buildActivity(MeetingRoomDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        val fields = detail.view<ViewGroup>(R.id.facilities_form_fields)
        // Someone else's booking shows as occupied, the user's own under their name.
        services.runUntil { fields.child(2).childCount == 2 }
        // The other booking shows only as Occupied, while the user's own booking shows the user's
        // name.
        assertEquals(listOf("Occupied", "Anna Novak"), fields.child(2).rowTitles())

        // Field 0 is the start and field 1 the end; an end an hour before the start keeps the form
        // open with an error that begins Give the start.
        field(fields, 0).setText("2030-01-10 11:00")
        field(fields, 1).setText("2030-01-10 10:00")
        detail.view<ViewGroup>(R.id.facilities_actions).getChildAt(0).performClick()
        assertTrue(detail.view<TextView>(R.id.facilities_form_text).text.startsWith("Give the start"))
        // With the end an hour after the start, the first action books the room and the activity
        // finishes.
        field(fields, 1).setText("2030-01-10 12:00")
        detail.view<ViewGroup>(R.id.facilities_actions).getChildAt(0).performClick()
        services.runUntil { detail.isFinishing }
        // The new appointment is the collection's last record: room 1, owner 5 and the user's
        // name.
        val booked = records("meeting/appointments").last().asJsonObject
        assertEquals(1, booked["room_id"].asInt)
        assertEquals(5, booked["owner_id"].asInt)
        assertEquals("Anna Novak", booked["name"].asString)

        val mine = Robolectric.buildActivity(MeetingRoomMyBookingListActivity::class.java).setup().get()
        val rows = mine.view<ViewGroup>(R.id.facilities_list)
        // The user's list then shows two bookings: booking 4 in row 0 and the new booking in row
        // 1.
        services.runUntil { rows.childCount == 2 }
        // The subtitle joins the room name with the start and the end in the form's own format.
        assertEquals("Atlas, 2030-01-10 11:00 - 2030-01-10 12:00", subtitle(rows, 1))
        rows.getChildAt(0).performClick()
        val edit = Robolectric.buildActivity(MeetingRoomDetailActivity::class.java, shadowOf(mine).nextStartedActivity).setup().get()
        // Row 0 opens booking 4; its end is moved and saved with the first action, and the stored
        // to value then begins with the new end in ISO form.
        field(edit.view(R.id.facilities_form_fields), 1).setText("2030-01-08 11:00")
        edit.view<ViewGroup>(R.id.facilities_actions).getChildAt(0).performClick()
        services.runUntil { edit.isFinishing }
        assertTrue(record("meeting/appointments", 4)!!["to"].asString.startsWith("2030-01-08T11:00"))

        // Tapping row 0 of the same list again reopens booking 4, and the second action deletes
        // it.
        rows.getChildAt(0).performClick()
        val delete = Robolectric.buildActivity(MeetingRoomDetailActivity::class.java, shadowOf(mine).nextStartedActivity).setup().get()
        delete.view<ViewGroup>(R.id.facilities_actions).getChildAt(1).performClick()
        services.runUntil { delete.isFinishing }
        assertEquals(null, record("meeting/appointments", 4))
    }

    @Test
    fun aRoomIsBookedOnlyWhenSignedIn() {
        // The test signs out first, so the booking is attempted with no session.
        signOut()
        RequestServices(GetAppointmentListService::class.java, PostAppointmentService::class.java,
            PutAppointmentService::class.java, DeleteAppointmentService::class.java)
        // The room comes from JSON through Gson instead of a list row, with only an id and a name.
        val room = com.google.gson.Gson().fromJson("""{"id": 1, "name": "Atlas"}""", eu.dralania.cde.meetingroom.model.Room::class.java)
        val intent = MeetingRoomDetailActivity.newRoomIntent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), room,
            java.util.Date(1_900_000_000_000), java.util.Date(1_900_003_600_000))
        val detail = Robolectric.buildActivity(MeetingRoomDetailActivity::class.java, intent).setup().get()
        detail.view<ViewGroup>(R.id.facilities_actions).getChildAt(0).performClick()
        // The sign-in error is read right after the tap with no wait, and the activity stays open.
        assertEquals(detail.getString(R.string.meetingroom_error_sign_in), detail.view<TextView>(R.id.facilities_form_text).text.toString())
        assertFalse(detail.isFinishing)
    }

    @Test
    fun reservesAProductAndChangesAndCancelsAReservation() {
        val services = RequestServices(GetReservationProductListService::class.java, GetReservationFrameListService::class.java,
            PostReservationService::class.java, GetMyReservationListService::class.java, PutReservationService::class.java,
            DeleteReservationService::class.java)
        val products = Robolectric.buildActivity(ReservationProductListActivity::class.java).setup().get()
        services.runUntil { products.view<ViewGroup>(R.id.facilities_list).childCount == 1 }
        products.view<ViewGroup>(R.id.facilities_list).getChildAt(0).performClick()
        val detail = Robolectric.buildActivity(ReservationDetailActivity::class.java, shadowOf(products).nextStartedActivity).setup().get()
        val fields = detail.view<ViewGroup>(R.id.facilities_form_fields)
        val actions = detail.view<ViewGroup>(R.id.facilities_actions)
        // The product's free frames of the day fill the times in; the taken one is not offered.
        field(fields, 0).setText("2030-01-07 08:00")
        // The first action here loads the product's frames for that day; the single row in the
        // third child is what remains after the taken frame is left out.
        actions.getChildAt(0).performClick()
        services.runUntil { fields.child(2).childCount == 1 }
        // Tapping the frame fills the end field with the frame's end.
        fields.child(2).getChildAt(0).performClick()
        // The expected end goes through DateTypeAdapter and FacilityViews.format instead of being
        // written as a literal, so the check does not rest on a hand-written local time.
        val frameEnd = app.client.base.common.DateTypeAdapter().deserialize(com.google.gson.JsonPrimitive("2030-01-07T10:00:00+01:00"), null, null)
        assertEquals(app.modules.core.util.FacilityViews.format(frameEnd), field(fields, 1).text.toString())
        // The second action saves the reservation: product 2, owner 5.
        actions.getChildAt(1).performClick()
        services.runUntil { detail.isFinishing }
        val reserved = records("reservations").last().asJsonObject
        assertEquals(2, reserved["reservations_product_id"].asInt)
        assertEquals(5, reserved["owner_id"].asInt)

        val mine = Robolectric.buildActivity(MyReservationListActivity::class.java).setup().get()
        val rows = mine.view<ViewGroup>(R.id.facilities_list)
        services.runUntil { rows.childCount == 2 } // 6 and the one just made (kept with its product, as the server answers it)
        // Row 0 is reservation 6; its end is changed and saved with the second action.
        rows.getChildAt(0).performClick()
        val edit = Robolectric.buildActivity(ReservationDetailActivity::class.java, shadowOf(mine).nextStartedActivity).setup().get()
        field(edit.view(R.id.facilities_form_fields), 1).setText("2030-01-09 13:00")
        edit.view<ViewGroup>(R.id.facilities_actions).getChildAt(1).performClick()
        services.runUntil { edit.isFinishing }
        assertTrue(record("reservations", 6)!!["date_to"].asString.startsWith("2030-01-09T13:00"))
        // A new list activity is built to read the changed end from row 0's subtitle.
        val again = Robolectric.buildActivity(MyReservationListActivity::class.java).setup().get().view<ViewGroup>(R.id.facilities_list)
        services.runUntil { again.childCount == 2 }
        assertTrue(subtitle(again, 0).endsWith(" - 2030-01-09 13:00"))

        // Row 0 of the first list opens reservation 6 again, and the third action cancels it.
        rows.getChildAt(0).performClick()
        val cancel = Robolectric.buildActivity(ReservationDetailActivity::class.java, shadowOf(mine).nextStartedActivity).setup().get()
        cancel.view<ViewGroup>(R.id.facilities_actions).getChildAt(2).performClick()
        services.runUntil { cancel.isFinishing }
        assertEquals(null, record("reservations", 6))
    }

    /** The list on ride sharing's page: the offers (0) or the user's own (1). */
    private fun ridePage(rides: RideSharingActivity, page: Int): ViewGroup {
        val pager = rides.view<androidx.viewpager.widget.ViewPager>(R.id.activity_ride_sharing_pager)
        // The page is selected and the main looper idled before instantiateItem, so the page's
        // fragment already has the view that requireView needs.
        pager.currentItem = page
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return (rides.pagerAdapter.instantiateItem(pager, page) as androidx.fragment.app.Fragment).requireView().view(R.id.facilities_list)
    }

    @Test
    fun offersEditsHidesAndDeletesRides() {
        val services = RequestServices(GetRideListService::class.java, GetMyRideListService::class.java, PostCreateRideService::class.java,
            PutUpdateRideService::class.java, PostHideRideService::class.java, DeleteRideService::class.java)
        val rides = Robolectric.buildActivity(RideSharingActivity::class.java).setup().get()
        val offers = ridePage(rides, 0)
        services.runUntil { offers.childCount == 2 }

        // Someone's offer: the user hides it.
        offers.getChildAt(0).performClick()
        val other = Robolectric.buildActivity(RideOfferDetailActivity::class.java, shadowOf(rides).nextStartedActivity).setup().get()
        // On another user's offer the first action hides it; the offer's _hide list then holds the
        // user's id, 5.
        other.view<ViewGroup>(R.id.facilities_actions).getChildAt(0).performClick()
        services.runUntil { other.isFinishing }
        assertEquals("[5]", record("sharings-rides", 1)!!["_hide"].toString())

        // A new offer needs its seats.
        rides.view<android.view.View>(R.id.activity_ride_sharing_fab).performClick()
        val create = Robolectric.buildActivity(RideOfferCreateActivity::class.java, shadowOf(rides).nextStartedActivity).setup().get()
        val fields = create.view<ViewGroup>(R.id.facilities_form_fields)
        field(fields, 0).setText("Brno")
        field(fields, 1).setText("16:00")
        // Without seats, the form shows the incomplete error and stays open.
        create.view<ViewGroup>(R.id.facilities_actions).getChildAt(0).performClick()
        assertEquals(create.getString(R.string.rides_error_incomplete), create.view<TextView>(R.id.facilities_form_text).text.toString())
        field(fields, 2).setText("2")
        (fields.getChildAt(3) as CheckBox).isChecked = true
        create.view<ViewGroup>(R.id.facilities_actions).getChildAt(0).performClick()
        services.runUntil { create.isFinishing }
        // The new offer is the collection's last record, and its description is field 0's text.
        val offered = records("sharings-rides").last().asJsonObject
        assertEquals("Brno", offered["description"].asString)
        assertTrue(offered["from_office"].asBoolean)

        // The user's own offers open for editing, and one is deleted.
        val own = ridePage(rides, 1)
        // Page 1 lists the user's own offers; row 0 is offer 2, which the first action saves with
        // 4 seats.
        services.runUntil { own.childCount == 2 }
        own.getChildAt(0).performClick()
        val edit = Robolectric.buildActivity(RideOfferDetailActivity::class.java, shadowOf(rides).nextStartedActivity).setup().get()
        field(edit.view(R.id.facilities_form_fields), 2).setText("4")
        edit.view<ViewGroup>(R.id.facilities_actions).getChildAt(0).performClick()
        services.runUntil { edit.isFinishing }
        assertEquals(4, record("sharings-rides", 2)!!["seats"].asInt)
        // Row 0 opens offer 2 again and the second action deletes it; the check scans every
        // record's id to confirm it is gone.
        own.getChildAt(0).performClick()
        val delete = Robolectric.buildActivity(RideOfferDetailActivity::class.java, shadowOf(rides).nextStartedActivity).setup().get()
        delete.view<ViewGroup>(R.id.facilities_actions).getChildAt(1).performClick()
        services.runUntil { delete.isFinishing }
        assertFalse(records("sharings-rides").any { it["id"].asInt == 2 })
    }
}
