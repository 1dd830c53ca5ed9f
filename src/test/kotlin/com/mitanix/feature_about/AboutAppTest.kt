/*
 * Drives AboutAppFragment through FeatureScreenTest, with a BackendRule loaded from the about-app
 * JSON as a JUnit class rule that is set up once for the whole class. BuildingConfig values are
 * set before each test because the screen shows the version and builds the feedback subject from
 * the building name. Settings arrive only after SettingsRepository.refresh(), so tests wait for
 * their effect with idleUntil. Navigation calls are seen by name in moves, messages through
 * MessageNotifier.channel, and started intents through the Robolectric activity shadow.
 */
package com.mitanix.feature_about

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.account.AppStateRepository
import app.auth.SignInTestApp
import app.features.FeatureScreenTest
import app.storage.MessageNotifier
import backend.BackendRule
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.feature_about.ui.view.AboutAppFragment
import navigation.AboutNavigator
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import settings.repository.SettingsRepository

/** About the app (destination 36) on the backend stand-in's settings. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class AboutAppTest : FeatureScreenTest({ backend }, AboutNavigator::class.java) {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/about-app.json")
    }

    @Before
    fun version() {
        BuildingConfig.appVersionName = "2.4.0" // as App sets them
        BuildingConfig.appBuildDate = DateTime(2026, 11, 30, 12, 0)
        BuildingConfig.buildingName = "Lakeview Offices"
        BuildingConfig.dralaniaWebUrl = "http://127.0.0.1:1/maker"
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun showsTheVersionAndDeveloperAndOpensTheTerms() {
        val view = show(AboutAppFragment()).requireView()
        // The refresh starts after the view exists, so the developer text changes only once the
        // loaded settings reach it. idleUntil waits for that change instead of idling a fixed
        // amount.
        get<SettingsRepository>(SettingsRepository::class.java).refresh()
        val developer = view.findViewById<TextView>(R.id.developer_info_text)
        idleUntil { developer.text.contains("Lakeview IT") }
        assertEquals("Developed by Lakeview IT", developer.text.toString())
        // Only the prefix is asserted; the text inside the brackets is left unchecked.
        assertTrue(view.findViewById<TextView>(R.id.version_text).text.startsWith("Version 2.4.0 ("))
        view.findViewById<TextView>(R.id.txt_terms).performClick()
        // The terms link must make exactly one navigator call, recorded under its method name.
        assertEquals(listOf("openDestination1407WithoutActionButtons"), moves)
    }

    @Test
    fun tenTapsOnTheVersionTurnDeveloperModeOnAndLaterTapsSayNothing() {
        val version = show(AboutAppFragment()).requireView().findViewById<TextView>(R.id.version_text)
        val appState = get<AppStateRepository>(AppStateRepository::class.java)
        // Developer mode takes ten taps in all, so after three taps the message says 10 - 3 = 7
        // are left.
        repeat(3) { version.performClick() }
        idle()
        assertEquals("7 more taps to developer mode", MessageNotifier.channel.value!!.first)
        // Six more taps bring the total to nine, one short, so developer mode is still off.
        repeat(6) { version.performClick() }
        idle()
        assertFalse(appState.requireState().developerModeOn)
        // The tenth tap turns developer mode on and posts a message saying so.
        version.performClick()
        idle()
        assertEquals("Developer mode is on", MessageNotifier.channel.value!!.first)
        assertTrue(appState.requireState().developerModeOn)
        // A marker message is posted first. A tap after the mode is on posts nothing, so the
        // channel still holds the marker afterwards.
        MessageNotifier.showMessage("-")
        version.performClick()
        idle()
        assertEquals("-", MessageNotifier.channel.value!!.first)
    }

    @Test
    fun feedbackGoesToTheBuiltInAddressUntilTheSettingsNameOne() {
        val screen = show(AboutAppFragment())
        val send = screen.requireView().findViewById<TextView>(R.id.btn_send_feedback)
        // Before any refresh the settings have no general part, so feedback uses the built-in
        // address and a subject that contains BuildingConfig.buildingName.
        send.performClick()
        idle()
        val first = shadowOf(screen.requireActivity()).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, first.action)
        assertEquals("mailto:feedback@example.com", first.dataString)
        assertEquals("Feedback on the Lakeview Offices app", first.getStringExtra(Intent.EXTRA_SUBJECT))
        get<SettingsRepository>(SettingsRepository::class.java).refresh()
        // The test waits until the loaded settings carry a general part, whose feedback address
        // replaces the built-in one on the next tap.
        idleUntil { get<SettingsRepository>(SettingsRepository::class.java).valueState.value?.general != null }
        send.performClick()
        idle()
        assertEquals("mailto:help@lakeview.example", shadowOf(screen.requireActivity()).nextStartedActivity.dataString)
    }
}
