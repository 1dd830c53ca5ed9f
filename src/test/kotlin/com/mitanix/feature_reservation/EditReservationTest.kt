package com.mitanix.feature_reservation

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import app.auth.SignInTestApp
import app.features.FeatureScreenTest
import app.reservation.PagedReservationList
import backend.BackendRule
import com.mitanix.feature_reservation.ui.view.EditReservationFragment
import navigation.ReservationRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The user's reservation (destination 28), from the user's reservations on the backend stand-in: its fields; a coming one can be changed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class EditReservationTest : FeatureScreenTest({ backend }, ReservationRepository::class.java) {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/my-reservation.json")
    }

    @Test
    fun showsTheReservationAndOpensItsChange() {
        // refresh() starts the load, and idleUntil below waits until the list holds a value; an
        // empty list also counts as non-null.
        val reservations = get<PagedReservationList>(PagedReservationList::class.java).apply { refresh() }
        idleUntil { reservations.list.value != null }
        val view = show(EditReservationFragment().apply { arguments = bundleOf("productId" to 9L, "reservationId" to 5L) }).requireView()
        // The subtitle begins with the product name and a line break, so waiting on it means the
        // reservation has been bound, not only the layout inflated.
        idleUntil { view.findViewById<TextView>(R.id.txt_subtitle).text.startsWith("Meeting room Lake\n") }
        // Field rows are children of layout_fields in order, so child 0 is the first field, with
        // its title and its value.
        val field = view.findViewById<LinearLayout>(R.id.layout_fields).getChildAt(0)
        assertEquals("Note", field.findViewById<TextView>(R.id.txtFieldTitle).text.toString())
        assertEquals("Projector please", field.findViewById<TextView>(R.id.txtFieldValue).text.toString())
        assertTrue(view.findViewById<View>(R.id.btn_cancel_reservation).isShown)
        // The edit button must make exactly one move and nothing else, which is why moves is
        // compared as a whole list.
        view.findViewById<View>(R.id.btn_edit_reservation).performClick()
        assertEquals(listOf("openProductReservation1309"), moves)
    }
}
