/*
 * Shows the neighbour detail fragment for company 2 on floor 4 against backend/neighbours.json. It
 * checks the name, the description and that the e-mail card is not shown, then taps the website
 * card and reads the intent Robolectric recorded.
 */
package com.mitanix.feature_neighbours

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import app.auth.SignInTestApp
import app.features.FeatureScreenTest
import backend.BackendRule
import com.mitanix.feature_neighbours.ui.view.NeighbourDetailFragment
import navigation.ItemListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A neighbour's detail (destination 15) on the backend stand-in: its description and the contacts it has; its website opened. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class NeighbourDetailTest : FeatureScreenTest({ backend }, ItemListener::class.java) {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/neighbours.json")
    }

    @Test
    fun showsTheCompanyAndOpensItsWebsite() {
        val view = show(NeighbourDetailFragment().apply { arguments = bundleOf("companyId" to 2L, "floorId" to 4L) }).requireView()
        // The name is the loading signal; the other views are read only after it matches.
        idleUntil { view.findViewById<TextView>(R.id.txt_name).text == "Lake Cafe" }
        assertEquals("Fresh coffee", view.findViewById<TextView>(R.id.txt_description).text.toString())
        assertFalse(view.findViewById<View>(R.id.email_card).isShown)
        view.findViewById<View>(R.id.website_card).performClick()
        // nextStartedActivity returns the intent started by the website tap, so it is read after
        // the click. It must be a VIEW intent carrying the company's address as data.
        val opened = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("http://lakecafe.example", opened.dataString)
    }
}
