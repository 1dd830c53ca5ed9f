/*
 * Shows another user's profile, handed to ProfileFragment as a JSON string in its arguments, and
 * checks the displayed name and profession. It also checks the copy of the e-mail to the system
 * clipboard and the navigation to the company. Robolectric supplies the clipboard service, so its
 * primary clip can be read back directly after the click.
 */
package com.mitanix.feature_profile

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import app.auth.SignInTestApp
import app.features.FeatureScreenTest
import backend.BackendRule
import com.mitanix.feature_profile.ui.view.ProfileFragment
import navigation.ProfileNavigator
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Another user's profile (destination 23), handed over as JSON: the contact card copies the e-mail, the logo opens the company. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class ProfileTest : FeatureScreenTest({ backend }, ProfileNavigator::class.java) {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/profile-settings.json")
    }

    @Test
    fun showsTheProfileCopiesTheEmailAndOpensTheCompany() {
        // The surname has a diacritic, so the assertion also checks that the JSON's text reaches
        // the view unchanged.
        val json = """{"id": 9, "uuid": "u-9", "email": "petr.dvorak@lakeview.example", "name": "Petr", "surname": "Dvořák",
            "profession": "Architect", "company": {"id": 4, "name": "Northwind"}, "permissions": {}}"""
        // The fragment reads the user from the profileJson argument, not from the backend.
        val view = show(ProfileFragment().apply { arguments = bundleOf("profileJson" to json) }).requireView()
        // The name is bound after the view is created, so the test waits for non-empty text.
        idleUntil { view.findViewById<TextView>(R.id.txt_name).text.isNotEmpty() }
        assertEquals("Petr Dvořák", view.findViewById<TextView>(R.id.txt_name).text.toString())
        // Profession and company name are joined with a comma and a space.
        assertEquals("Architect, Northwind", view.findViewById<TextView>(R.id.txt_profession).text.toString())
        view.findViewById<View>(R.id.card_view_contacts).performClick()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The contact card's click puts the e-mail as the first item of the primary clip.
        assertEquals("petr.dvorak@lakeview.example", clipboard.primaryClip!!.getItemAt(0).text.toString())
        view.findViewById<View>(R.id.img_company).performClick()
        assertEquals(listOf("openCompany"), moves)
    }
}
