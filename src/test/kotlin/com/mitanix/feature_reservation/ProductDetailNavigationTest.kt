/*
 * Starts the whole app under StartHost, opens AppActivity through a deep link to the reservation
 * list, and walks through its navigation graph into a product's detail. Each test starts Koin with
 * startApp before it runs. After it runs, Koin is stopped and the logger's rows are cleared, so
 * the next test can start the app again on a fresh container. The tutorial is marked finished
 * first. The path is a list row, then the detail with its productId argument, then the next free
 * day, then the frame rows.
 */
package com.mitanix.feature_reservation

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.account.AppStateRepository
import app.api.createDeepLinkIntent
import app.features.FeatureScreenTest.Companion.idleUntil
import backend.BackendRule
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.library_logger.clearLoggedEvents
import com.mitanix.swp.StartHost
import com.mitanix.swp.startApp
import com.mitanix.swp.ui.activity.AppActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The product list (25) opens a product's detail (26) in AppActivity's graph, on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartHost::class)
class ProductDetailNavigationTest {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/reservation-start.json")
    }

    @Before
    fun startTheApp() {
        startApp()
    }

    @After
    fun stopApp() {
        // stopKoin lets the next test's startApp build its modules again, and clearLoggedEvents
        // drops the events this test stored in the logger's database, which outlives each test.
        stopKoin()
        clearLoggedEvents()
    }

    @Test
    fun theListOpensTheProductWithItsFramesAndTheFirstFreeOneChosen() {
        val appState = get<AppStateRepository>(AppStateRepository::class.java)
        // This is saved before the activity is built because a fresh install starts at the
        // tutorial, as TutorialStartTest shows, and here the deep link has to land on destination
        // 25.
        appState.saveValue(appState.requireState().copy(tutorialState = TutorialState.FINISHED))
        val context = ApplicationProvider.getApplicationContext<Context>()
        val activity = Robolectric.buildActivity(AppActivity::class.java, context.createDeepLinkIntent("reservationList")).setup().get()
        val nav = activity.getNavController()
        // Waits until the graph has a current destination before its id is checked.
        idleUntil { nav.currentDestination != null }
        assertEquals(25, nav.currentDestination?.id)
        // This is a lambda, not a value: the row at position 0 is looked up again on each call,
        // because the view there changes when the loading placeholder gives way to the product.
        val product = { activity.findViewById<RecyclerView>(R.id.recycler_view)?.findViewHolderForAdapterPosition(0)?.itemView }
        // The first row is a loading placeholder until the product arrives.
        idleUntil { product()?.let { row -> ArrayList<View>().also { row.findViewsWithText(it, "Meeting room Lake", View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty() } == true }
        product()!!.performClick()

        idleUntil { nav.currentDestination?.id == 26 }
        // The tapped row passes the product's id, 3 in this fixture, as productId in the new back
        // stack entry's arguments.
        assertEquals(3L, nav.currentBackStackEntry!!.arguments!!.getLong("productId"))
        idleUntil { activity.findViewById<TextView>(R.id.product_title)?.text?.toString() == "Meeting room Lake" }
        // The test waits for VISIBLE rather than for the view to exist, since the button is in the
        // layout before it is shown.
        idleUntil { activity.findViewById<View>(R.id.btn_find_next_available_day).visibility == View.VISIBLE }
        // Today has no frames: the next free day is offered.
        activity.findViewById<View>(R.id.btn_find_next_available_day).performClick()
        // A holder at position 1 means at least two frame rows are bound; reading them earlier
        // would hit a null holder through the !! below.
        idleUntil { activity.findViewById<RecyclerView>(R.id.recycler_frames).findViewHolderForAdapterPosition(1) != null }
        val frames = activity.findViewById<RecyclerView>(R.id.recycler_frames)
        // The first frame is the chosen one, labelled with its 30 min length, and the second frame
        // is taken.
        assertEquals(listOf("30 min", "Unavailable"), (0..1).map {
            frames.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.frame_status).text.toString()
        })
    }
}
