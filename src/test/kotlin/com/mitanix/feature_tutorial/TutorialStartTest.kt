/*
 * Starts the full app as a fresh install, with no tutorial state saved, and follows AppActivity
 * from the tutorial through its pager to sign-in. Koin is started inside the test and stopped
 * after it, and the logger's rows are cleared then as well, so other tests that start the app get
 * a new container.
 */
package com.mitanix.feature_tutorial

import android.view.View
import android.widget.Button
import androidx.viewpager2.widget.ViewPager2
import app.features.FeatureScreenTest.Companion.idleUntil
import backend.BackendRule
import com.mitanix.library_logger.clearLoggedEvents
import com.mitanix.swp.StartHost
import com.mitanix.swp.startApp
import com.mitanix.swp.ui.activity.AppActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A fresh install's start: AppActivity opens the tutorial (82), whose pages are the three features
 * of the backend stand-in's settings; Next pages through them and Finish opens sign-in (5).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartHost::class)
class TutorialStartTest {

    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/tutorial-start.json")
    }

    @After
    fun stopApp() {
        stopKoin()
        clearLoggedEvents()
    }

    @Test
    fun freshInstallPagesThroughTheTutorialToSignIn() {
        startApp()
        // No intent is given, so the activity starts from its graph's own start, and the test
        // waits for destination 82.
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val nav = activity.getNavController()
        idleUntil { nav.currentDestination?.id == 82 }

        activity.findViewById<View>(R.id.btn_start_tutorial).performClick()
        val pager = activity.findViewById<ViewPager2>(R.id.pager)
        // The pager is filled from the settings, so the test waits for its three items to arrive
        // before paging.
        idleUntil { pager.adapter?.itemCount == 3 }
        val next = activity.findViewById<Button>(R.id.btn_next_page)
        next.performClick()
        idleUntil { pager.currentItem == 1 }
        next.performClick()
        // The page and the button's change to the finish text are both awaited, since each can
        // come after the click.
        idleUntil { pager.currentItem == 2 && next.text == activity.getString(R.string.tutorial_finish) }
        // On the last page, the same button leaves the tutorial for sign-in.
        next.performClick()
        idleUntil { nav.currentDestination?.id == 5 }
    }
}
