/*
 * Tests the profile feature's reservation and invitation lists against a backend seeded from JSON,
 * checking what the lists show, which navigation calls end up in moves, and what changes on the
 * server. The two list classes extend FeatureScreenTest. Each of their tests shows one fragment,
 * waits with idleUntil for the first row to bind, then clicks through rows and bottom sheets. The
 * edit class instead starts the whole app with startApp and startSignedIn, so Koin is stopped and
 * logged events are cleared after every test. The server's data belongs to a ClassRule and
 * outlives each test, so tests that change it restore it in finally blocks.
 */
package com.mitanix.feature_profile

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.SignedInUserRepository
import app.auth.SignInTestApp
import app.features.FeatureScreenTest
import app.features.FeatureScreenTest.Companion.idleUntil
import backend.BackendRule
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.chip.ChipGroup
import com.google.gson.JsonParser
import com.mitanix.feature_profile.ui.view.MyInvitationListFragment
import com.mitanix.feature_profile.ui.view.MyReservationListFragment
import com.mitanix.library_logger.clearLoggedEvents
import com.mitanix.swp.StartHost
import com.mitanix.swp.startApp
import com.mitanix.swp.startSignedIn
import navigation.ProfileNavigator
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import settings.repository.SettingsRepository

/** My reservations (50), loaded from the backend stand-in: a reservation opens, the button goes to the products. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class MyReservationListTest : FeatureScreenTest({ backend }, ProfileNavigator::class.java) {
    // JvmField makes the rule a static field so JUnit accepts it as a ClassRule: one backend per
    // class, loaded from the JSON file. The constructor lambda reads it only when it is called.
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/my-reservations.json")
    }

    @Test
    fun listsTheReservationsAndOpensOne() {
        val view = show(MyReservationListFragment()).requireView()
        val list = view.findViewById<RecyclerView>(R.id.recycler_view)
        // Rows bind only after the backend answers, and findViewHolderForAdapterPosition returns
        // null until then, so the test waits for a bound title view rather than reading at once.
        idleUntil { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.txtTitle) != null }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Desk 12", row.findViewById<TextView>(R.id.txtTitle).text.toString())
        // The row click must come before the create button, because moves is compared as an
        // ordered list: openReservation first, then openDestination25.
        row.performClick()
        view.findViewById<View>(R.id.btn_create_reservation).performClick()
        assertEquals(listOf("openReservation", "openDestination25"), moves)
    }
}

/** My invitations (51), loaded from the backend stand-in: a scheduled invitation's sheet offers editing, which opens it, and cancelling, which takes it away. */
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
        // The sheet is a dialog that appears after the click is handled, so the test waits for
        // Robolectric's latest dialog to be showing before casting it.
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        // For this scheduled invitation the resend action is hidden; only edit and cancel are
        // expected.
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.actionResend)!!.visibility)
        sheet.findViewById<View>(R.id.actionEdit)!!.performClick()
        assertEquals(listOf("openInvitationOnly"), moves)
    }

    @Test
    fun cancellingAScheduledInvitationFromItsSheetTakesItAway() {
        // records is the server's live mutable list, shared by every test in the class; before is
        // a copy taken so the finally block can undo the cancel.
        val invitations = backend.server.collection("guestbook/invitation").records
        val before = invitations.toList()
        try {
            val list = show(MyInvitationListFragment()).requireView().findViewById<RecyclerView>(R.id.recycler_view)
            idleUntil { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.txtTitle) != null }
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
            (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<View>(R.id.actionCancel)!!.performClick()
            // The cancel reaches the server asynchronously; the test passes once no record with id
            // 4 is left, so the first row is expected to be the invitation with id 4.
            idleUntil { invitations.none { it.get("id").asLong == 4L } }
        } finally {
            // Clearing and refilling in place keeps the same list object, which the server still
            // holds, and the other tests then see the original invitations.
            invitations.clear()
            invitations.addAll(before)
        }
    }

    @Test
    fun todaysInvitationsComeUnderTheTodayHeader() {
        val invitations = backend.server.collection("guestbook/invitation")
        // Noon today plus one hour stays on the same day, whatever time the test runs, so the
        // first invitation is always dated today and the second always yesterday.
        val noon = DateTime.now().withTime(12, 0, 0, 0)
        // Each add returns what it stored, and added keeps those values so the finally block
        // removes exactly these two records. The dates go into the JSON as DateTime's ISO text.
        val added = listOf("Visit today" to noon, "Visit yesterday" to noon.minusDays(1)).map { (title, from) ->
            invitations.add(JsonParser.parseString("""{"title_generated": "$title", "date_from": "$from", "date_to": "${from.plusHours(1)}", "guests": []}""").asJsonObject)
        }
        try {
            val list = show(MyInvitationListFragment()).requireView().findViewById<RecyclerView>(R.id.recycler_view)
            // Four rows are expected: a header, today's invitation, a second header, yesterday's
            // invitation. Position 3 being bound means all four exist.
            idleUntil { list.findViewHolderForAdapterPosition(3) != null }
            val texts = (0..3).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
                .map { row -> (row.findViewById<TextView>(R.id.txtTitle) ?: row.findViewById(R.id.txtHeaderTitle)).text.toString() }
            // The today header must come before today's invitation, and the header_other section
            // must hold yesterday's.
            assertEquals(listOf(context.getString(R.string.header_today), "Visit today", context.getString(R.string.header_other), "Visit yesterday"), texts)
        } finally {
            invitations.records.removeAll(added)
        }
    }
}

/**
 * An invitation edited from My invitations (51) in AppActivity: the invitations widget of the profile
 * tab opens the list, the invitation's Edit opens it on 42, and Invite changes it on the backend
 * stand-in instead of creating another.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartHost::class)
class MyInvitationEditTest {
    /**
     * Its own JSON file gives this class an invitation list with a single record, which the final
     * assertions rely on.
     */
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/invitation-edit.json")
    }

    @Before
    fun startTheApp() {
        // startApp sets up the full app, including Koin, before each test; startSignedIn then
        // opens AppActivity with a signed-in user.
        startApp()
    }

    @After
    fun stopApp() {
        // Koin is started again by the next test's startApp, so it has to be stopped here, and the
        // logged events cleared, or they would carry over.
        stopKoin()
        clearLoggedEvents()
    }

    @Test
    fun theEditedInvitationIsChangedAndNoneIsAdded() {
        val activity = startSignedIn(backend)
        val nav = activity.getNavController()
        // Once the settings and the user are loaded, the profile tab offers the invitations. (The home menu is
        // rebuilt only when the app state, canteens or links change, so it shows the guestbook only when one
        // comes after both.)
        val settings = get<SettingsRepository>(SettingsRepository::class.java).valueState
        // valueState is read once here; the lambda below polls its current value on each idle
        // pass.
        val user = get<SignedInUserRepository>(SignedInUserRepository::class.java).valueState
        // Both the setting and the user permission must be true before the profile tab is opened,
        // so that its widgets include the invitations one.
        idleUntil { settings.value?.invitationsEnabled == true && user.value?.permissions?.inviteVisitorsAccess == true }
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navMyProfile
        // Finds the widget by its visible title anywhere in the window. singleOrNull gives null
        // while the widget is missing and also if the title appears more than once, so the wait
        // below goes on until there is exactly one.
        val guests = { ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, activity.getString(R.string.widget_title_invitations), View.FIND_VIEWS_WITH_TEXT) }.singleOrNull() }
        // The destination id alone is not enough; the widget must also be laid out before it can
        // be clicked.
        idleUntil { nav.currentDestination?.id == R.id.navMyProfile && guests() != null }
        guests()!!.performClick()

        // The RecyclerView is looked up again on each call, because navigation replaces the
        // fragment's views and an earlier reference would be stale.
        val row = { activity.findViewById<RecyclerView>(R.id.recycler_view)?.findViewHolderForAdapterPosition(0)?.itemView }
        // The list is ready once the activity is on destination 51 and the first row shows the
        // seeded invitation's title.
        idleUntil { nav.currentDestination?.id == 51 && row()?.findViewById<TextView>(R.id.txtTitle)?.text?.toString() == "Visit of Jan" }
        row()!!.performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The dialog is fetched again, since the one from the earlier wait may not be the sheet
        // opened by this click.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.actionEdit).performClick()

        val receptions = { activity.findViewById<ChipGroup>(R.id.chip_group_receptions) }
        // The invite screen is ready once it is on 42 with both reception chips added.
        idleUntil { nav.currentDestination?.id == 42 && receptions()?.childCount == 2 }
        // The toolbar title shows that an existing invitation is being edited, not a new one being
        // created.
        assertEquals(activity.getString(R.string.invite_selected_invitation_title), activity.findViewById<CollapsingToolbarLayout>(R.id.collapsing_bar).title)
        receptions()!!.findViewWithTag<View>("rec-2").performClick() // the garage instead of the main lobby
        // Invite is pressed after the reception changes, so the request carries rec-2.
        activity.findViewById<View>(R.id.btn_invite).performClick()

        val invitations = backend.server.collection("guestbook").records
        // single() throws if the invite added a second record, so this wait also checks that
        // nothing was created.
        idleUntil { invitations.single().get("reception_id").asString == "rec-2" }
        // The record keeps id 4, which shows the existing invitation was updated.
        assertEquals(4L, invitations.single().get("id").asLong)
        // The guest's e-mail survives the edit unchanged.
        assertEquals("jan@dvorak.example", invitations.single().getAsJsonArray("guests").single().asJsonObject.get("email").asString)
    }
}
