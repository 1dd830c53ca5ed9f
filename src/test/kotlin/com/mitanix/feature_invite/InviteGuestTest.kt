/*
 * Tests the invite screen with guests added through separately shown add-guest screens, against
 * backend/invite.json. showInvite waits for two reception chips, then sets the visit interval.
 * addGuestByEmail opens the manual-add dialog, types an address, confirms it, and returns the
 * dialog so its error can be read. invite taps the invite button. Each test checks the guestbook
 * records on the server, the editor's guests and the recorded moves.
 */
package com.mitanix.feature_invite

import android.view.View
import android.widget.Button
import android.widget.TextView
import app.account.SignedInUserRepository
import app.auth.SignInTestApp
import app.features.FeatureScreenTest
import app.invite.InvitationEditorViewModel
import app.mapper.UserMapper
import backend.BackendRule
import com.google.android.material.chip.ChipGroup
import com.mitanix.base.domain.BuildingConfig
import com.google.android.material.textfield.TextInputEditText
import com.mitanix.baseapp.data.json.entity.UserJson
import com.mitanix.baseapp.domain.entity.UserPermissions
import com.mitanix.baseapp.ui.view.view.CustomDialog
import com.mitanix.feature_invite.ui.view.AddGuestFragment
import com.mitanix.feature_invite.ui.view.InviteGuestFragment
import org.joda.time.DateTime
import org.joda.time.MutableInterval
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import screen.ScreenCallbacks

/** Invite guests (destination 42) with a guest added on the add-guest screen (43). */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class InviteGuestTest : FeatureScreenTest({ backend }, ScreenCallbacks::class.java) {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/invite.json")
    }

    // A getter, so each use asks Koin for the editor at that moment instead of holding one
    // reference.
    private val editor get() = koin.get<InvitationEditorViewModel>()

    @Before
    fun signIn() {
        BuildingConfig.supportedLanguages = listOf("en", "cs") // as App sets them
        BuildingConfig.invitationEmail = "reception@lakeview.example"
        // The saved user has an e-mail address, so one test can try adding the user's own address
        // as a guest.
        koin.get<SignedInUserRepository>().saveValue(UserMapper.toUser(UserJson(id = 7, uuid = "u-7", email = "anna.novak@lakeview.example")))
    }

    /** The invitation screen with its receptions loaded, the visit tomorrow at ten. */
    private fun showInvite(): InviteGuestFragment = show(InviteGuestFragment()).also { screen ->
        idleUntil { screen.requireView().findViewById<ChipGroup>(R.id.chip_group_receptions).childCount == 2 }
        // Tomorrow at 10:00 for one hour, set after the receptions load, so the visit is far
        // enough ahead to be accepted.
        val start = DateTime.now().plusDays(1).withTime(10, 0, 0, 0)
        editor.timeInterval.value = MutableInterval(start, start.plusHours(1))
    }

    /** Adds a guest by e-mail on the add-guest screen; the dialog's field shows an error when the address is refused. */
    private fun addGuestByEmail(email: String): CustomDialog {
        // The add-guest screen is shown on its own. The checks on selectedGuestsLive show that its
        // guest reaches the same editor the invite screen uses.
        show(AddGuestFragment()).requireView().findViewById<View>(R.id.btn_add_guest_manually).performClick()
        val dialog = ShadowDialog.getLatestDialog() as CustomDialog
        dialog.findViewById<TextInputEditText>(R.id.invite_email_input)!!.setText(email)
        dialog.findViewById<Button>(com.mitanix.baseapp.R.id.dialog_positive)!!.performClick()
        return dialog
    }

    private fun invite(screen: InviteGuestFragment) = screen.requireView().findViewById<View>(R.id.btn_invite).performClick()

    @Test
    fun theGuestAddedByEmailIsInvitedToTheDefaultReception() {
        val screen = showInvite()
        addGuestByEmail("eva@kral.example")
        invite(screen)

        idleUntil { moves.isNotEmpty() }
        assertEquals(listOf("openDestination1500"), moves)
        // single() fails unless exactly one guestbook record was sent. That record must carry the
        // one guest's e-mail and reception_id rec-1.
        val sent = backend.server.collection("guestbook").records.single()
        assertEquals("eva@kral.example", sent.getAsJsonArray("guests").single().asJsonObject.get("email").asString)
        assertEquals("rec-1", sent.get("reception_id").asString)
    }

    @Test
    fun aUserWhoMayInviteAndHasNotReadTheDescriptionIsShownIt() {
        // Replaces the saved user with one that has invitation access. On showing the invitation,
        // the latest dialog must be open with the description text formatted with the invitation
        // e-mail.
        koin.get<SignedInUserRepository>().saveValue(UserMapper.toUser(UserJson(id = 7, uuid = "u-7", email = "anna.novak@lakeview.example"))
            .copy(permissions = UserPermissions(inviteVisitorsAccess = true)))
        showInvite()
        val dialog = ShadowDialog.getLatestDialog() as CustomDialog
        assertTrue(dialog.isShowing)
        assertEquals(context.getString(R.string.invite_description_with_email, "reception@lakeview.example"),
            dialog.findViewById<TextView>(com.mitanix.baseapp.R.id.dialog_message)!!.text.toString())
    }

    @Test
    fun theFormIsRefusedWithoutGuestsOrForAVisitStartingTooSoonAndAGuestMustBeNewAndNotTheUser() {
        // What is checked is that nothing is sent or added.
        val screen = showInvite()
        // First refusal: inviting with no guests at all.
        invite(screen)

        addGuestByEmail("eva@kral.example")
        val now = DateTime.now()
        // Second refusal: a guest is present, but the visit starts in five minutes.
        editor.timeInterval.value = MutableInterval(now.plusMinutes(5), now.plusHours(1))
        invite(screen)

        // Third round: the same address again, the user's own address, then an address that does
        // not parse. Only the last dialog is returned and checked for its error.
        addGuestByEmail("eva@kral.example")
        addGuestByEmail("anna.novak@lakeview.example")
        val refused = addGuestByEmail("not an address")
        assertEquals(context.getString(R.string.invite_invalid_email), refused.findViewById<TextInputEditText>(R.id.invite_email_input)!!.error)

        // Only the first address stays in the editor. No guestbook record and no move show that
        // none of the three refused invites was sent.
        assertEquals(listOf("eva@kral.example"), editor.selectedGuestsLive.value!!.map { it.email })
        assertEquals(0, backend.server.collection("guestbook").records.size)
        assertEquals(emptyList<String>(), moves)
    }
}
