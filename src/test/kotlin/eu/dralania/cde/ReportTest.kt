/*
 * Tests the facility report form and the app-issue flow against the server loaded from
 * backend/community.json, with the session signed in before each test. Both tests first press send
 * while a required part is missing and expect the screen's error text. They then complete the
 * form, wait for the activity to finish, and read the last record of the server collection to
 * check the fields that were sent. The issue flow goes from the category list to a child list to a
 * confirmation screen, and each screen is built from the intent its predecessor started.
 */
package eu.dralania.cde

import android.app.Application
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import backend.BackendRule
import eu.dralania.cde.pragastudios.R
import eu.dralania.cde.report.activity.FacilityReportActivity
import eu.dralania.cde.report.activity.IssueConfirmationActivity
import eu.dralania.cde.report.activity.IssueListActivity
import eu.dralania.cde.report.service.*
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReportTest {
    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule("backend/community.json")
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before fun session() = signIn()

    @Test
    fun reportsAFacilityProblemWithItsKindPlaceAndText() {
        val services = RequestServices(GetReportTypeListService::class.java, GetLocationListService::class.java, PostReportService::class.java)
        val report = Robolectric.buildActivity(FacilityReportActivity::class.java, FacilityReportActivity.newIntent(app)).setup().get()
        val fields = report.view<ViewGroup>(R.id.facilities_form_fields)
        // The first two form fields are the choice groups for report type and location, and each
        // gets one option from the server. The third field is the description.
        services.runUntil { fields.child(0).childCount == 1 && fields.child(1).childCount == 1 }
        (fields.getChildAt(2) as EditText).setText("The lift is stuck")
        report.view<ViewGroup>(R.id.facilities_actions).getChildAt(0).performClick()
        // Sending with a description but no type or location chosen keeps the screen open with the
        // incomplete-report message.
        assertEquals(app.getString(R.string.report_error_incomplete), report.view<TextView>(R.id.facilities_form_text).text.toString())

        // This picks the only type and the only location, which the server numbers 1 and 4.
        fields.child(0).getChildAt(0).performClick()
        fields.child(1).getChildAt(0).performClick()
        report.view<ViewGroup>(R.id.facilities_actions).getChildAt(0).performClick()
        services.runUntil { report.isFinishing }
        val sent = backend.server.collection("reports").records.last()
        // The record holds the chosen ids and the typed text unchanged.
        assertEquals(listOf(1, 4, "The lift is stuck"), listOf(sent["type_id"].asInt, sent["location_id"].asInt, sent["description"].asString))
    }

    @Test
    fun sendsAnAppIssueFromItsCategoryWithTheDeviceChecksItNames() {
        val services = RequestServices(GetIssueCategoryListService::class.java, PostIssueService::class.java)
        val top = Robolectric.buildActivity(IssueListActivity::class.java, IssueListActivity.getStartIntent(app)).setup().get()
        val rows = top.view<ViewGroup>(R.id.facilities_list)
        // There is one top-level category, and its row opens a second IssueListActivity listing
        // that category's children.
        services.runUntil { rows.childCount == 1 }
        rows.getChildAt(0).performClick()
        val children = Robolectric.buildActivity(IssueListActivity::class.java, shadowOf(top).nextStartedActivity).setup().get()
        assertEquals(listOf("Door does not open", "Other"), children.view<ViewGroup>(R.id.facilities_list).rowTitles())

        // "Other" needs a description.
        children.view<ViewGroup>(R.id.facilities_list).getChildAt(1).performClick()
        val other = Robolectric.buildActivity(IssueConfirmationActivity::class.java, shadowOf(children).nextStartedActivity).setup().get()
        // Confirming "Other" without a description shows the no-description error instead of
        // sending.
        other.view<ViewGroup>(R.id.facilities_actions).getChildAt(0).performClick()
        assertEquals(app.getString(R.string.report_error_no_description), other.view<TextView>(R.id.facilities_form_text).text.toString())

        // Bluetooth is turned on in Robolectric's default adapter before the door issue is
        // confirmed, so the device check sent with it reads true.
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        children.view<ViewGroup>(R.id.facilities_list).getChildAt(0).performClick()
        val door = Robolectric.buildActivity(IssueConfirmationActivity::class.java, shadowOf(children).nextStartedActivity).setup().get()
        door.view<ViewGroup>(R.id.facilities_actions).getChildAt(0).performClick()
        services.runUntil { door.isFinishing }
        val issue = backend.server.collection("issues").records.last()
        // Category 2 is the "Door does not open" child, and user 1 comes from signIn.
        assertEquals(listOf(2, 1, true), listOf(issue["issue_category"].asInt, issue["user_id"].asInt, issue["bluetooth"].asBoolean))
    }
}
