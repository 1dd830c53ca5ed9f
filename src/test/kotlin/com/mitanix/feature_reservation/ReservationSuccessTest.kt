/*
 * Shows the success screen with a reservation passed in its arguments as JSON. It checks that the
 * booked product leads the screen's text and that done makes exactly one move. The backend fixture
 * is loaded for the class, but the reservation itself comes only from the argument.
 */
package com.mitanix.feature_reservation

import android.widget.TextView
import androidx.core.os.bundleOf
import app.auth.SignInTestApp
import app.features.FeatureScreenTest
import backend.BackendRule
import com.mitanix.feature_reservation.ui.view.ReservationSuccessFragment
import navigation.ReservationRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The reservation success screen (destination 27): the booked product and its time, then home. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class ReservationSuccessTest : FeatureScreenTest({ backend }, ReservationRepository::class.java) {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/bookings.json")
    }

    @Test
    fun showsTheReservationAndGoesHome() {
        // The JSON carries an id, start and end times, no frames, and the product with its id and
        // name; reservationEdit is passed as false.
        val reservation = """{"id": 5, "date_from": "2030-05-06T08:00:00.000+02:00", "date_to": "2030-05-06T09:00:00.000+02:00",
            "reservations_frames": [], "reservations_product": {"id": 9, "name": "Meeting room Lake"}}"""
        val view = show(ReservationSuccessFragment().apply {
            arguments = bundleOf("reservationItem" to reservation, "reservationEdit" to false)
        }).requireView()
        // rv_recyclerview is a TextView here, and its text starts with the product name and a line
        // break.
        assertTrue(view.findViewById<TextView>(R.id.rv_recyclerview).text.startsWith("Meeting room Lake\n"))
        view.findViewById<TextView>(R.id.btn_done).performClick()
        assertEquals(listOf("openDestination1307"), moves)
    }
}
