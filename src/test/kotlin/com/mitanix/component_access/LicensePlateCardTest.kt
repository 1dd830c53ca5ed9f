/*
 * Renders the dashboard's licence plate widget row in a RecyclerView through DashboardAdapter,
 * after the parking card repository has loaded the plates the parking backend holds, then waits
 * for Compose to show either the plate or the add-plate message. FeatureScreenTest supplies the
 * Koin graph, the context and idleUntil. The second test adds a plate to the server's collection
 * and removes it in finally, so the class's shared server is left as it was.
 */
package com.mitanix.component_access

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.SignInTestApp
import app.dashboard.DashboardNavigator
import app.features.FeatureScreenTest
import app.parking.ParkingCardListRepository
import app.listing.SingleEventLiveData
import app.weather.Widget
import backend.BackendRule
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.feature_dashboard.data.json.entity.WidgetLayoutJson
import com.google.gson.JsonObject
import dashboard.DashboardAdapter
import eu.dralania.cde.pragastudios.R
import license.access.LicenseAccessView
import org.junit.Before
import org.junit.Rule
import com.mitanix.base.domain.BuildingConfig
import org.junit.Test
import org.junit.ClassRule
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The dashboard's licence plate row: the user's plate as a card, or the message to add one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class, instrumentedPackages = ["parkingscreens"])
class LicensePlateCardTest : FeatureScreenTest({ backend }, DashboardNavigator::class.java, LicenseAccessView::class.java) {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/parking.json")
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun noCardReaders() {
        // These are global settings that other tests in the process may have changed, so they are
        // set again before each test.
        BuildingConfig.cardProviders = emptyList()
        BuildingConfig.isSampleApp = false
    }

    /** The dashboard's widget list with the licence plate row, on a screen, once the user's plates have loaded (as the access cards' refresh loads them). */
    private fun showRow(plates: Int) {
        // The refresh runs against the server, and the row is built only once the list holds the
        // expected count, so the row never meets an unfinished load.
        val repository = koin.get<ParkingCardListRepository>()
        repository.refresh()
        idleUntil { repository.list.value?.size == plates }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_Swp)
        // Every callback is a no-op and neither event LiveData is observed; the activity serves as
        // the lifecycle owner.
        val adapter = DashboardAdapter({ activity as LifecycleOwner }, mutableMapOf(), DashboardType.MAINBOARD, {}, { _, _ -> }, { _, _ -> }, {},
            SingleEventLiveData(), {}, {}, {}, {}, {}, { _, _, _ -> }, { _, _, _ -> }, { _, _ -> }, {}, {}, {}, {}, SingleEventLiveData())
        // One horizontal licence plate widget paired with an empty item list, so any plate shown
        // comes from the repository.
        adapter.submitList(listOf(Widget(WidgetTypeJson.LICENSE_PLATE, WidgetLayoutJson.HORIZONTAL) to emptyList()))
        activity.setContentView(RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter })
        compose.waitForIdle()
    }

    @Test
    fun theLicencePlateRowShowsTheUsersPlate() {
        showRow(1)
        // The wait allows up to 60 s, since the Compose content exists only after the RecyclerView
        // has bound the row.
        compose.waitUntil(60_000) { compose.onAllNodes(hasText("LV-1000")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun withoutExactlyOnePlateTheRowOffersToAddOne() {
        // This is the list the server serves, so adding to it changes what the next refresh
        // returns.
        val plates = backend.server.collection("parking/license-plates").records
        val second = JsonObject().apply { addProperty("uuid", "p-2"); addProperty("license_plate", "LV-2000"); addProperty("default", false) }
        plates.add(second)
        try {
            showRow(2)
            compose.waitUntil(60_000) { compose.onAllNodes(hasText(context.getString(R.string.access_add_license_plate))).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText(context.getString(R.string.access_no_license_plate)).assertExists()
        } finally {
            // Removed even when the test fails, because the class's server keeps its records for
            // the other test.
            plates.remove(second)
        }
    }
}
