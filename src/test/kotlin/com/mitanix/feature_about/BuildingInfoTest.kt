/*
 * Checks the building info screen against a backend served from building-info.json, using the
 * show, idleUntil and backFromTheBackStack helpers of FeatureScreenTest, which gets a lambda
 * returning the class rule. One test shows the fragment, refreshes the AboutSection from Koin and
 * waits for the name before reading the other fields and the first fact row. The other sends the
 * screen through the back stack and checks a view's transition name.
 */
package com.mitanix.feature_about

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import about.AboutSection
import app.auth.SignInTestApp
import app.features.FeatureScreenTest
import backend.BackendRule
import com.mitanix.feature_about.ui.view.BuildingInfoFragment
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The building info screen (destination 37) on the about page of the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class BuildingInfoTest : FeatureScreenTest({ backend }) {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/building-info.json")
    }

    @Test
    fun showsTheBuildingItsArchitectAndFacts() {
        val view = show(BuildingInfoFragment()).requireView()
        // The refresh comes after show, so the fragment's view already exists when the section's
        // data arrives.
        get<AboutSection>(AboutSection::class.java).refresh() // as the about dashboard loads it
        val name = view.findViewById<TextView>(R.id.txt_name)
        // Loading is asynchronous, so the looper is idled until the name has text, and only then
        // are any fields read.
        idleUntil { name.text.isNotEmpty() }
        assertEquals("Lakeview Offices", name.text.toString())
        assertEquals("Opened in 2019", view.findViewById<TextView>(R.id.txt_description).text.toString())
        assertEquals("Eva Kral, Kral Studio", view.findViewById<TextView>(R.id.txt_architect).text.toString())
        // Facts are child views of layout_content, so the first fact is child 0, with its name in
        // tvName and its value in tvValue.
        val fact = view.findViewById<ViewGroup>(R.id.layout_content).getChildAt(0)
        assertEquals("Floors", fact.findViewById<TextView>(R.id.tvName).text.toString())
        // The expected value ends in a space, and assertEquals compares the text exactly, space
        // included.
        assertEquals("12 ", fact.findViewById<TextView>(R.id.tvValue).text.toString())
    }

    @Test
    fun theBuildingBackFromTheBackStackNamesItsNewViewsForTheTransition() {
        val screen = show(BuildingInfoFragment())
        // After the round trip, requireView returns the recreated view, and its gallery image must
        // carry the transition name.
        backFromTheBackStack(screen)
        assertEquals("gallery_image_1", screen.requireView().findViewById<View>(R.id.gallery_image_1).transitionName)
    }
}
