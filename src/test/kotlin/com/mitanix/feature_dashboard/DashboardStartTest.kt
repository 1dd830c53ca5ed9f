/*
 * Drives the whole signed-in app through AppActivity, not through a single fragment. Each test
 * opens the app with startSignedIn against the class's BackendRule. It then polls with idleUntil
 * until the nav controller's destination and the visible texts of the nav host's primary fragment
 * match what it expects. texts collects the strings of every visible TextView in a view tree, and
 * rowShowing uses it to find a list row, which tapRowAndLandOnDetail taps before waiting on the
 * detail. startApp runs before each test, and stopKoin and clearLoggedEvents run after it, so
 * every test starts with a fresh Koin container and an empty event log.
 */
package com.mitanix.feature_dashboard

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.account.SignedInUserRepository
import app.api.createDeepLinkIntent
import app.features.FeatureScreenTest.Companion.idleUntil
import backend.BackendRule
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mitanix.feature_dashboard.ui.view.DashboardFragment
import com.mitanix.library_logger.clearLoggedEvents
import com.mitanix.swp.StartHost
import com.mitanix.swp.startApp
import com.mitanix.swp.startSignedIn
import com.mitanix.swp.ui.activity.AppActivity
import eu.dralania.cde.pragastudios.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The signed-in start: AppActivity opens the dashboard (navDashboard), and its profile tab (navMyProfile);
 * a list's row and a dashboard card open their item's detail.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartHost::class)
class DashboardStartTest {

    /**
     * One server serves all tests of the class; the reservation test reads its reservations
     * collection directly.
     */
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/dashboard-start.json")
    }

    @Before
    fun startTheApp() {
        startApp()
    }

    @After
    fun stopApp() {
        // Stopping Koin lets the next test's startApp declare its modules again, and clearing the
        // logged events keeps one test's events out of the next.
        stopKoin()
        clearLoggedEvents()
    }

    /**
     * Walks the tree depth first and stops at any view that is not VISIBLE, so a visible child
     * under a GONE or INVISIBLE parent is skipped too. Any TextView subclass, such as a Button,
     * counts as text; other leaf views add nothing. Example: a visible layout holding a visible
     * TextView "A" and a GONE TextView "B" gives ["A"].
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aSignedInUserStartsOnTheDashboardWithTheWeatherAndTheHomeWidgets() {
        val activity = startSignedIn(backend)
        // A lambda rather than a value, because the nav host's primary fragment changes as it
        // navigates. It may return null at first, and the is-check before the !! keeps the wait
        // from throwing then.
        val screen = { activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.primaryNavigationFragment }

        idleUntil { screen() is DashboardFragment && "Lift service" in texts(screen()!!.requireView()) }
        assertEquals(R.id.navDashboard, activity.getNavController().currentDestination?.id)
        assertTrue("Sunny, 21°C" in texts(screen()!!.requireView()))
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun theSiteNameOfTheOpenToolbarKeepsItsSizeOnADenseScreen() {
        val activity = startSignedIn(backend)
        val screen = { activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.primaryNavigationFragment }
        idleUntil { screen() is DashboardFragment && "Lift service" in texts(screen()!!.requireView()) }
        // TextView.textSize is in pixels and getDimension converts the dimension for the xhdpi
        // qualifier, so both sides are compared in the same pixels.
        assertEquals(activity.resources.getDimension(R.dimen.dashboard_site_text_size_max), activity.findViewById<TextView>(R.id.txtSiteName).textSize)
    }

    @Test
    fun theProfileTabShowsTheUsersCardWhichOpensTheirProfile() {
        val activity = startSignedIn(backend)
        val nav = activity.getNavController()
        idleUntil { nav.currentDestination?.id == R.id.navDashboard }

        // Setting selectedItemId acts like tapping that bottom-navigation item, which is what
        // moves the nav controller to navMyProfile.
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navMyProfile
        // Unlike the other lookups, this one throws when no fragment is primary. In the wait it is
        // only reached after the destination check in the same condition has passed.
        val screen = { activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.primaryNavigationFragment!!.requireView() }
        idleUntil { nav.currentDestination?.id == R.id.navMyProfile && "Anna Novak" in texts(screen()) }

        screen().findViewById<View>(R.id.profile_binding_layout).performClick()
        // Only the destination is waited for here, not what that screen shows.
        idleUntil { nav.currentDestination?.id == 24 }
    }

    @Test
    fun theProfileTabStaysTheSignedInUsersWhenTheirPermissionsChange() {
        val activity = startSignedIn(backend)
        val menu = activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).menu
        val users = get<SignedInUserRepository>(SignedInUserRepository::class.java)
        // Waits for both the loaded user and the profile item's title, so the later assertion
        // compares against a menu that had already been built once with that title.
        idleUntil { users.valueState.value != null && menu.findItem(R.id.navMyProfile)?.title == activity.getString(R.string.dashboard_toolbar_button_me) }

        // The user now has the destinations permission: the bottom menu gains the alerts in place of About.
        val user = users.valueState.value!!
        // Copies the loaded user and changes only this one permission, so any change in the menu
        // follows from that flag alone.
        users.saveValue(user.copy(permissions = user.permissions.copy(appMckinseyDestinations = true)))
        // navAlerts appearing shows that the menu was rebuilt; the profile item's title is checked
        // only after that.
        idleUntil { menu.findItem(R.id.navAlerts) != null }
        assertEquals(activity.getString(R.string.dashboard_toolbar_button_me), menu.findItem(R.id.navMyProfile).title)
    }

    /** The row of a list on [view] that shows [text]: of the innermost list, so a dashboard widget's card. */
    private fun rowShowing(view: View, text: String): View? =
        (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { rowShowing(group.getChildAt(it), text) } }
            ?: view.takeIf { it.parent is RecyclerView && text in texts(it) }

    /** Taps the row showing [title] on the screen shown, and waits for [detail] to show [shown] of that item. */
    private fun tapRowAndLandOnDetail(activity: AppActivity, title: String, detail: Int, shown: String) {
        // Returns the fragment's view or null instead of throwing, so the wait below can poll
        // before any fragment or view is there.
        val screen = { activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.primaryNavigationFragment?.view }
        idleUntil { screen()?.let { rowShowing(it, title) } != null }
        rowShowing(screen()!!, title)!!.performClick()
        // Checking the shown text as well as the destination ties the wait to the tapped item, not
        // just to any detail screen being open.
        idleUntil { activity.getNavController().currentDestination?.id == detail && shown in texts(screen()!!) }
    }

    @Test
    fun aRowOfTheCanteenListOpensThatCanteensDetail() {
        // Starts on the canteen list through a deep link instead of on the dashboard; the detail
        // the tap reaches must show the same title the row showed.
        val activity = startSignedIn(backend, ApplicationProvider.getApplicationContext<Context>().createDeepLinkIntent("canteenList"))
        idleUntil { activity.getNavController().currentDestination?.id == 16 }
        tapRowAndLandOnDetail(activity, "Coffee Bar", 17, "Coffee Bar")
    }

    @Test
    fun theNewsCardOnTheDashboardOpensThatNewsDetail() {
        val activity = startSignedIn(backend)
        tapRowAndLandOnDetail(activity, "Lift service", 32, "Lift B stops on Monday.")
    }

    @Test
    fun theDashboardLinkWithAReservationToCancelCancelsItOrSaysItCouldNot() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // These are the records held by the class rule's server, so the test watches the server's
        // data rather than the screen.
        val reservations = backend.server.collection("reservations").records
        startSignedIn(backend, context.createDeepLinkIntent("dashboard", bundleOf("cancelReservationId" to 42L)))
        // The first link's cancellation is seen only as reservation 42 disappearing from the
        // server's records.
        idleUntil { reservations.none { it.get("id").asLong == 42L } }

        // One the server does not know is not cancelled, and the dashboard says so.
        startSignedIn(backend, context.createDeepLinkIntent("dashboard", bundleOf("cancelReservationId" to 7L)))
        // ShadowDialog.getLatestDialog returns the last dialog shown, or null, and the safe calls
        // let the wait keep polling until the error dialog's title is there.
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.dialog_title)?.text == context.getString(R.string.cancel_reservation_error_title) }
    }
}
