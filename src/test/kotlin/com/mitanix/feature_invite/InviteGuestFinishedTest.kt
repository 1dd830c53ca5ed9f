/*
 * Shows the invitation's finished screen after filling the InvitationEditorViewModel from Koin
 * with a default interval and one guest. It checks the closing text, the guest row, the calendar
 * intent and the done action. The editor is filled before show is called, and the same instance is
 * checked at the end for its emptied guest list.
 */
package com.mitanix.feature_invite

import android.content.Intent
import android.provider.CalendarContract
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.auth.SignInTestApp
import app.features.FeatureScreenTest
import app.invite.InvitationEditorViewModel
import backend.BackendRule
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.feature_invite.ui.view.InviteGuestFinishedFragment
import invitation.model.Guest
import screen.ScreenCallbacks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The invitation's last screen (destination 44): the invited guests, the visit to the calendar, then done (the editor starts over). */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class InviteGuestFinishedTest : FeatureScreenTest({ backend }, ScreenCallbacks::class.java) {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/invitations.json")
    }

    @Test
    fun showsTheGuestsAddsTheVisitToTheCalendarAndFinishes() {
        // Set first because the closing text is compared with a sentence naming this building.
        BuildingConfig.buildingName = "Lakeview Offices"
        val editor = get<InvitationEditorViewModel>(InvitationEditorViewModel::class.java).apply {
            setDefaultInterval()
            addGuest(Guest(name = "Eva", surname = "Kral", email = "eva@kral.example"))
        }
        val view = show(InviteGuestFinishedFragment()).requireView()
        assertEquals("Your guests are invited to Lakeview Offices.", view.findViewById<TextView>(R.id.finished_text).text.toString())
        val guests = view.findViewById<RecyclerView>(R.id.recycler_view_contacts)
        idleUntil { guests.findViewHolderForAdapterPosition(0) != null }
        assertEquals("eva@kral.example", guests.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.contact_email).text.toString())

        // The calendar tap must start an ACTION_INSERT intent whose begin time equals the editor
        // interval's start. nextStartedActivity is read only after the click.
        view.findViewById<TextView>(R.id.txt_add_to_calendar).performClick()
        val calendar = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, calendar.action)
        assertEquals(editor.timeInterval.value!!.startMillis, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))

        // Done records the single move openDestination1501 and leaves the editor's selected guests
        // empty.
        view.findViewById<TextView>(R.id.btn_done).performClick()
        assertEquals(listOf("openDestination1501"), moves)
        assertTrue(editor.selectedGuestsLive.value!!.isEmpty())
    }
}
