/*
 * Shows the metric detail fragment for metric 7 against backend/metrics.json. It checks the title,
 * the description and which link controls are visible, then checks a view's transition name after
 * a return from the back stack. The one-argument FeatureScreenTest constructor is used, and no
 * moves are checked.
 */
package com.mitanix.feature_metrics

import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import app.auth.SignInTestApp
import app.features.FeatureScreenTest
import backend.BackendRule
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.feature_metrics.ui.view.MetricsDetailFragment
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A metric's detail (destination 45) from the backend stand-in: its texts and the web link it has. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class MetricsDetailTest : FeatureScreenTest({ backend }) {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/metrics.json")
    }

    @Test
    fun showsTheMetricAndItsWebLinkOnly() {
        val view = show(MetricsDetailFragment().apply { arguments = bundleOf("metricsId" to 7L) }).requireView()
        val title = view.findViewById<TextView>(R.id.txt_title)
        // A non-empty title is taken as the sign the metric has loaded before the other views are
        // read.
        idleUntil { title.text.isNotEmpty() }
        assertEquals("Energy use", title.text.toString())
        assertEquals("Down 12 % this year", view.findViewById<TextView>(R.id.txt_description).text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.btn_web).visibility)
        // The web button must be VISIBLE and the Google Play image GONE for this metric.
        assertEquals(View.GONE, view.findViewById<View>(R.id.img_google_play).visibility)
    }

    @Test
    fun aMetricBackFromTheBackStackNamesItsNewViewsForTheTransition() {
        val screen = show(MetricsDetailFragment().apply { arguments = bundleOf("metricsId" to 7L) })
        backFromTheBackStack(screen)
        // After the return from the back stack, clickableView1 is named with its id entry name and
        // the suffix __0.
        assertEquals("clickableView1__0", screen.requireView().findViewById<View>(R.id.clickableView1).transitionName)
    }
}
