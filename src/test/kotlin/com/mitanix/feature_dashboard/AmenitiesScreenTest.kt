/*
 * Shows MainboardFragment as the amenities dashboard against a backend from mainboard.json and
 * checks that texts from its configured widgets appear. The BuildingConfig fields are set before
 * the fragment is shown. The texts helper walks the whole view tree, so the assertions do not
 * depend on any widget's layout.
 */
package com.mitanix.feature_dashboard

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import app.auth.SignInTestApp
import app.dashboard.DashboardNavigator
import app.features.FeatureScreenTest
import backend.BackendRule
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.base.domain.entity.BrandPlus
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.feature_dashboard.ui.view.MainboardFragment
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The amenities tab: a dashboard screen (MainboardFragment) showing the widgets the backend configures. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class AmenitiesScreenTest : FeatureScreenTest({ backend }, DashboardNavigator::class.java) {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/mainboard.json")
    }

    // Recurses depth-first, collecting the text of every TextView in child order, including
    // TextView subclasses such as buttons; other leaf views add nothing.
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theAmenitiesTabShowsTheConfiguredWidgetsWithTheirItems() {
        // As App sets them for a building without access control.
        BuildingConfig.accessFeatureAvailable = false
        BuildingConfig.accessGoogleWalletFeatureAvailable = false
        BuildingConfig.isSampleApp = false
        BuildingConfig.appVersion = "1.0"
        BuildingConfig.appVersionCode = 1
        BuildingConfig.appName = "swp"
        // The BrandPlus is built with two nulls and three false flags.
        BuildingConfig.brandPlus = BrandPlus(null, null, false, false, false)
        val screen = show(MainboardFragment().apply {
            // The type AMENITIES selects the amenities dashboard, and both the toolbar and
            // swipe-to-refresh flags are true.
            arguments = bundleOf("dashboardType" to DashboardType.AMENITIES, "showToolbar" to true, "showSwipeToRefresh" to true)
        })

        // Widgets load asynchronously, so the test waits until "Acme" appears anywhere, then
        // expects "Lift service" in the same tree.
        idleUntil { "Acme" in texts(screen.requireView()) }
        assertTrue("Lift service" in texts(screen.requireView()))
    }
}
