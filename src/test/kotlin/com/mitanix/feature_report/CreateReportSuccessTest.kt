/*
 * Checks that the done button on the report-sent screen records one navigation,
 * openDestination1101, through ReportNavigator.
 */
package com.mitanix.feature_report

import android.view.View
import app.auth.SignInTestApp
import app.features.FeatureScreenTest
import backend.BackendRule
import com.mitanix.feature_report.ui.view.CreateReportSuccessFragment
import navigation.ReportNavigator
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The report sent (destination 22): done goes to the dashboard. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class CreateReportSuccessTest : FeatureScreenTest({ backend }, ReportNavigator::class.java) {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/report.json")
    }

    @Test
    fun doneGoesToTheDashboard() {
        show(CreateReportSuccessFragment()).requireView().findViewById<View>(R.id.btn_done).performClick()
        // moves holds exactly one entry, so the click navigates once.
        assertEquals(listOf("openDestination1101"), moves)
    }
}
