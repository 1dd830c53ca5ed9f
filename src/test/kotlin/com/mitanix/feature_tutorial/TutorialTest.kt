/*
 * Hosts the tutorial fragments in a bare FragmentActivity against the settings fixture, whose only
 * feature is parking. One test starts the tutorial and checks that it has a single page whose next
 * button already reads finish. It then finishes the tutorial, checks the move and the saved
 * tutorial state, and opens the tutorial again to see the skipped background. The other test shows
 * the new tutorial's feature list and its finish move. Both tests wait until the settings
 * repository has finished loading and holds a timestamp before they read the screen.
 */
package com.mitanix.feature_tutorial

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import app.account.AppStateRepository
import app.auth.SignInTestApp
import app.features.FeatureScreenTest
import backend.BackendRule
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.feature_tutorial.ui.fragment.NewTutorialFragment
import com.mitanix.feature_tutorial.ui.fragment.SwpTutorialFragment
import navigation.TutorialPreferences
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import settings.repository.SettingsRepository

/** The start tutorial (destination 82) on the settings of the backend stand-in: one page, parking. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class TutorialTest : FeatureScreenTest({ backend }, TutorialPreferences::class.java) {

    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/settings.json")
    }

    private fun openTutorial(): View {
        // Each call builds a fresh activity, so the second call in the test gets a new screen that
        // reads the state saved by the first.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Sets a MaterialComponents theme before the fragment is added, so its views inflate under
        // that theme.
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        val screen = SwpTutorialFragment()
        // commitNow adds the fragment synchronously, so requireView can be called right after.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        return screen.requireView()
    }

    @Test
    fun startsTheTutorialAndFinishesOnItsLastPage() {
        val settings: SettingsRepository = get(SettingsRepository::class.java)
        val appState: AppStateRepository = get(AppStateRepository::class.java)
        val view = openTutorial()
        // The tutorial's pages come from the settings, so the load must be done and a timestamp
        // present before the start button is used.
        idleUntil { settings.loading.value == false && settings.getTimestamp().value != null }

        view.findViewById<View>(R.id.btn_start_tutorial).performClick()
        // Runs the work the click posted to the main looper before the adapter is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, view.findViewById<ViewPager2>(R.id.pager).adapter?.itemCount)
        val next = view.findViewById<Button>(R.id.btn_next_page)
        // With one page, the first page is also the last, so the button reads finish from the
        // start.
        assertEquals(context.getString(R.string.tutorial_finish), next.text)
        next.performClick()
        idleUntil { moves.isNotEmpty() }
        assertEquals(listOf("openDestination202"), moves)
        // Finishing saves FINISHED as the app's tutorial state, and the second opening below reads
        // that state.
        assertEquals(TutorialState.FINISHED, appState.requireState().tutorialState)

        // Shown again once done, the tutorial has the plain background of a skipped one.
        val again = openTutorial()
        again.findViewById<View>(R.id.btn_start_tutorial).performClick()
        // The skipped background is a plain color, so the background is cast to ColorDrawable and
        // its color is compared.
        assertEquals(context.getColor(R.color.tutorialSkippedBackground),
            (again.findViewById<View>(R.id.tutorialRoot).background as ColorDrawable).color)
    }

    @Test
    fun newTutorialListsTheFeaturesAndGoesOn() {
        val settings: SettingsRepository = get(SettingsRepository::class.java)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = NewTutorialFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        idleUntil { settings.loading.value == false && settings.getTimestamp().value != null }

        val features = screen.requireView().findViewById<ViewGroup>(R.id.feature_list)
        // Each feature is one TextView child of feature_list, and with parking the only feature
        // there is exactly one child.
        assertEquals(context.getString(R.string.tutorial_parking_title), (features.getChildAt(0) as TextView).text)
        assertEquals(1, features.childCount)
        screen.requireView().findViewById<View>(R.id.btn_finish).performClick()
        idleUntil { moves.isNotEmpty() }
        assertEquals(listOf("openDestination201"), moves)
    }
}
