/*
 * Goes through the full reservation flow in AppActivity, opened by the reservationList deep link:
 * pick a product, find a slot, fill the add-on fields, create the reservation. The test waits on
 * nav.currentDestination plus specific views at each step, since each screen loads asynchronously.
 * texts collects every TextView string under a row so the product can be found by name. At the
 * end, the fields payload stored on the server is compared as exact JSON, including the nested
 * field that the toggle opens.
 */
package com.mitanix.feature_reservation

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The reservation's additional information (destination 29) in AppActivity's graph: a product with
 * add-on fields, reserved on its detail (26), goes on by action 1305 with the request the detail
 * leaves; its fields (a toggle opening its own) are filled, the reservation is created on the
 * backend stand-in and the success screen (27) shows it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartHost::class)
class AdditionalInfoTest {

    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/additional-info.json")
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

    /**
     * Walks the view tree depth first and collects the text of every TextView, in child order.
     */
    private fun texts(view: View): List<String> = when {
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun takesTheAddOnFieldsAndReserves() {
        val appState = get<AppStateRepository>(AppStateRepository::class.java)
        // The tutorial is marked FINISHED before the activity is built, so the activity starts
        // with the finished state.
        appState.saveValue(appState.requireState().copy(tutorialState = TutorialState.FINISHED))
        val context = ApplicationProvider.getApplicationContext<Context>()
        // setup() takes the activity through create, start and resume, so the deep link is handled
        // at once.
        val activity = Robolectric.buildActivity(AppActivity::class.java, context.createDeepLinkIntent("reservationList")).setup().get()
        val nav = activity.getNavController()
        // Looked up again on each call, because the list is laid out only after loading.
        val product = { activity.findViewById<RecyclerView>(R.id.recycler_view)?.findViewHolderForAdapterPosition(0)?.itemView }
        // Waits until the first row shows the product's name anywhere in its views.
        idleUntil { product()?.let { "Meeting room Lake" in texts(it) } == true }
        product()!!.performClick()
        // The next-available-day button must be shown on 26 before it can be clicked.
        idleUntil { nav.currentDestination?.id == 26 && activity.findViewById<View>(R.id.btn_find_next_available_day)?.isShown == true }
        activity.findViewById<View>(R.id.btn_find_next_available_day).performClick()
        // A bound first frame means the search found a slot.
        idleUntil { activity.findViewById<RecyclerView>(R.id.recycler_frames).findViewHolderForAdapterPosition(0) != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)) // the reserve card slides in
        // The reserve card sends the detail's request on to the additional information screen.
        activity.findViewById<View>(R.id.card_create_edit).performClick()

        // The fields are built from the product after navigation, so the test waits for field 1.
        idleUntil { nav.currentDestination?.id == 29 && activity.findViewById<ViewGroup>(R.id.field_container)?.findViewById<View>(1) != null }
        val fields = activity.findViewById<ViewGroup>(R.id.field_container)
        fields.findViewById<EditText>(1).setText("4")
        fields.findViewById<CompoundButton>(2).isChecked = true // catering, which asks for the diet
        // The diet field is filled after the toggle is checked, since the test expects it to exist
        // only then.
        fields.findViewById<EditText>(203).setText("vegan")
        activity.findViewById<View>(R.id.btn_submit).performClick()

        idleUntil { nav.currentDestination?.id == 27 && activity.findViewById<View>(R.id.rv_recyclerview) != null }
        // The success summary starts with the product's name followed by a line break.
        assertTrue(activity.findViewById<TextView>(R.id.rv_recyclerview).text.startsWith("Meeting room Lake\n"))
        val reserved = backend.server.collection("reservations").records.last()
        // Fields are sent in order, and the diet answer is nested under the catering toggle's
        // entry.
        assertEquals("""[{"id":1,"value":"4"},{"id":2,"value":true,"fields":[{"id":3,"value":"vegan"}]}]""", reserved["fields"].toString())
        // The reserved frame starts at the slot's start time, 08:00 at +02:00.
        assertEquals("2030-05-06T08:00:00.000+02:00", reserved["reservations_frames"].asJsonArray[0].asJsonObject["from"].asString)
    }
}
