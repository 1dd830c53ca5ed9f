/*
 * Starts the whole app through StartHost under Robolectric and signs in against
 * backend/invite-start.json. It follows a deep link to the invitation screen and checks that a
 * guest added on the add-guest screen shows up back on the invitation. startApp runs before each
 * test, and stopKoin with clearLoggedEvents runs after each, so every test gets a new Koin graph
 * and an empty event log.
 */
package com.mitanix.feature_invite

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.api.createDeepLinkIntent
import app.features.FeatureScreenTest.Companion.idleUntil
import backend.BackendRule
import com.google.android.material.textfield.TextInputEditText
import com.mitanix.baseapp.ui.view.view.CustomDialog
import com.mitanix.library_logger.clearLoggedEvents
import com.mitanix.swp.StartHost
import com.mitanix.swp.startApp
import com.mitanix.swp.startSignedIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** "Add guests" on the invitation (42), tapped in AppActivity's graph: the add-guest screen (43) opens, and its guests come back to 42. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartHost::class)
class AddGuestsTapTest {

    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/invite-start.json")
    }

    @Before
    fun startTheApp() {
        startApp()
    }

    @After
    fun stopApp() {
        stopKoin()
        clearLoggedEvents()
    }

    @Test
    fun addGuestsOpensTheAddGuestScreenWhoseGuestComesBack() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val activity = startSignedIn(backend, context.createDeepLinkIntent("inviteGuest"))
        val nav = activity.getNavController()
        // Each wait checks both the NavController's destination id and a view of that screen. A
        // destination can be current before its views are found.
        idleUntil { nav.currentDestination?.id == 42 && activity.findViewById<View>(R.id.txt_add_guests) != null }

        activity.findViewById<View>(R.id.txt_add_guests).performClick()
        idleUntil { nav.currentDestination?.id == 43 && activity.findViewById<View>(R.id.btn_add_guest_manually) != null }
        activity.findViewById<View>(R.id.btn_add_guest_manually).performClick()
        // The manual-add dialog is taken as the latest dialog Robolectric recorded, so it must be
        // read right after the click that opens it.
        val dialog = ShadowDialog.getLatestDialog() as CustomDialog
        dialog.findViewById<TextInputEditText>(R.id.invite_email_input)!!.setText("eva@kral.example")
        dialog.findViewById<Button>(com.mitanix.baseapp.R.id.dialog_positive)!!.performClick()
        activity.findViewById<View>(R.id.btn_add_guests).performClick()

        // A lambda, because after navigating back to 42 the guest list is a new view. It must be
        // looked up again on every check.
        val guests = { activity.findViewById<RecyclerView>(R.id.recycler_view_guests)?.findViewHolderForAdapterPosition(0)?.itemView }
        idleUntil { nav.currentDestination?.id == 42 && guests() != null }
        assertEquals("eva@kral.example", guests()!!.findViewById<TextView>(R.id.contact_name).text.toString())
    }
}
