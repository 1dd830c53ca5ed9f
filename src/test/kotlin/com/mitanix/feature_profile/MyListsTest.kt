package com.mitanix.feature_profile

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.auth.SignInTestApp
import app.features.FeatureScreenTest
import backend.BackendRule
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mitanix.feature_profile.ui.view.MyInvitationListFragment
import com.mitanix.feature_profile.ui.view.MyReservationListFragment
import navigation.ProfileNavigator
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** My reservations (50), loaded from the backend stand-in: a reservation opens, the button goes to the products. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class MyReservationListTest : FeatureScreenTest({ backend }, ProfileNavigator::class.java) {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/my-reservations.json")
    }

    @Test
    fun listsTheReservationsAndOpensOne() {
        val view = show(MyReservationListFragment()).requireView()
        val list = view.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.txtTitle) != null }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Desk 12", row.findViewById<TextView>(R.id.txtTitle).text.toString())
        row.performClick()
        view.findViewById<View>(R.id.btn_create_reservation).performClick()
        assertEquals(listOf("openReservation", "openDestination25"), moves)
    }
}

/** My invitations (51), loaded from the backend stand-in: a scheduled invitation's sheet offers editing, which opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class MyInvitationListTest : FeatureScreenTest({ backend }, ProfileNavigator::class.java) {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/my-invitations.json")
    }

    @Test
    fun opensAScheduledInvitationFromItsSheet() {
        val list = show(MyInvitationListFragment()).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.txtTitle) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.actionResend)!!.visibility)
        sheet.findViewById<View>(R.id.actionEdit)!!.performClick()
        assertEquals(listOf("openInvitationOnly"), moves)
    }
}
