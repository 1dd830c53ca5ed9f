/*
 * Tests creating a report: the building and floor chips load from the backend, sending stores a
 * ticket and its audience, and a missing description blocks the send. ReportTestApp provides a
 * fixed version name. Before each test, WorkManager is put into Koin and a user is signed in.
 * showLoaded waits for the two floor chips, which every test needs before it can interact.
 */
package com.mitanix.feature_report

import android.widget.TextView
import app.account.SignedInUserRepository
import app.auth.SignInTestApp
import app.features.FeatureScreenTest
import app.mapper.UserMapper
import androidx.work.WorkManager
import backend.BackendRule
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputLayout
import com.mitanix.baseapp.data.json.entity.UserJson
import com.mitanix.feature_report.ui.view.CreateReportFragment
import navigation.ReportNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app of a released version: the report's sites are the version's building with its floors. */
class ReportTestApp : SignInTestApp() {
    /**
     * A fixed version name, so the app under test always runs with version 2.4.
     */
    override val versionName: String? = "2.4"
}

/** Create a report (destination 21): pick the place, say what is wrong, send. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ReportTestApp::class)
class CreateReportTest : FeatureScreenTest({ backend }, ReportNavigator::class.java) {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/report.json")
    }

    @Before
    fun signIn() {
        // Registers WorkManager in Koin for the screen, as the test app does not provide it.
        loadKoinModules(module { single { WorkManager.getInstance(context) } })
        koin.get<SignedInUserRepository>().saveValue(UserMapper.toUser(UserJson(id = 7, uuid = "u-7")))
    }

    // Shows the fragment and waits until the location group has its two floor chips from the
    // backend.
    private fun showLoaded(): CreateReportFragment = show(CreateReportFragment()).also { screen ->
        idleUntil { screen.requireView().findViewById<ChipGroup>(R.id.chip_group_location).childCount == 2 }
    }

    // Sets the description text directly on the field, as typing would.
    private fun CreateReportFragment.describe(text: String) = requireView().findViewById<TextView>(R.id.input_description).setText(text)

    @Test
    fun theReportIsSentForTheChosenFloorAndTheSentScreenFollows() {
        val screen = showLoaded()
        val floors = screen.requireView().findViewById<ChipGroup>(R.id.chip_group_location)
        // The first building chip's label shows which building was loaded.
        assertEquals("North building", (screen.requireView().findViewById<ChipGroup>(R.id.chip_group_building).getChildAt(0) as Chip).text)
        (floors.getChildAt(1) as Chip).isChecked = true
        screen.describe("The tap drips")
        screen.requireView().findViewById<TextView>(R.id.btn_send).performClick()

        idleUntil { moves.isNotEmpty() }
        // After a successful send the screen moves once, to openDestination1100.
        assertEquals(listOf("openDestination1100"), moves)
        // last() is the ticket just sent, since the server appends new records.
        val ticket = backend.server.collection("service-tickets").records.last()
        assertEquals("The tap drips", ticket.get("description").asString)
        val audience = backend.server.collection("service-tickets/{service_ticket_id}/audiences").records.last()
        // The audience is sent as its own request, with the chosen floor as its single location.
        assertEquals("floor-3", audience.getAsJsonArray("audiences").single().asJsonObject.get("location_id").asString)
    }

    @Test
    fun withoutADescriptionTheFieldSaysWhatIsMissingUntilTheUserTypes() {
        val screen = showLoaded()
        // Counts tickets before the click so the test can show that none was added.
        val tickets = backend.server.collection("service-tickets").records.size
        val field = screen.requireView().findViewById<TextInputLayout>(R.id.input_layout_description)
        screen.requireView().findViewById<TextView>(R.id.btn_send).performClick()

        // The error is set after the click is handled, so the test waits for it.
        idleUntil { field.error != null }
        assertEquals(context.getString(R.string.report_error_no_description), field.error.toString())
        // The ticket count is unchanged: the empty description stopped the send.
        assertEquals(tickets, backend.server.collection("service-tickets").records.size)
        screen.describe("The door")
        // Typing clears the error without another send attempt.
        idleUntil { field.error == null }
        assertNull(field.error)
        // No navigation happened, since nothing was sent.
        assertEquals(emptyList<String>(), moves)
    }
}
