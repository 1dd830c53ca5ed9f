/*
 * Runs GalleryDialogFragment inside a FragmentActivity under Robolectric, with the app's full Koin
 * modules plus test preferences and a test WorkManager. It then pages through the dialog's
 * ViewPager2 and checks the title and page counter. The dialog is shown from a headless host
 * fragment's child manager. The main looper is idled after each step so that posted work runs
 * before the assertions read the views.
 */
package com.mitanix.component_gallery

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import androidx.work.testing.WorkManagerTestInitHelper
import app.account.TestPreferences
import app.auth.SignInTestApp
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.view.view.realtimeblurview.RealtimeBlurView
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import di.koinModules
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class GalleryDialogTest {

    @Before
    fun startApp() {
        val context: Context = ApplicationProvider.getApplicationContext()
        // The test WorkManager is set up first so that WorkManager lookups during the test do not
        // fail for lack of initialization.
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        startKoin {
            androidContext(context)
            // TestPreferences is added as one more singleton on top of everything koinModules()
            // provides.
            modules(koinModules() + module { single { TestPreferences.open(context) } })
        }
    }

    @After
    fun stopApp() = stopKoin()

    /** The gallery opens on the chosen image, follows the pages and fades the screen's blur out when closed. */
    @Test
    fun showsTheChosenImageAndFollowsThePages() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        // The blur view sits in the activity's content under R.id.blurView, and the last assertion
        // expects it to be hidden once the dialog is dismissed.
        val blur = RealtimeBlurView(activity).apply { id = R.id.blurView }
        activity.setContentView(FrameLayout(activity).apply { addView(blur) })
        val host = Fragment()
        // commitNow attaches the host synchronously, so it is already added when show() uses it
        // and its childFragmentManager.
        activity.supportFragmentManager.beginTransaction().add(host, "host").commitNow()
        val images = listOf(Image(title = "Lobby", url = "https://img.example/1.jpg"), Image(title = "Roof terrace", url = "https://img.example/2.jpg"))

        // The dialog opens on images[1], so the title is the second image and the counter reads 2
        // / 2: position 1 plus one, over two images.
        val dialog = GalleryDialogFragment.show(host, host.childFragmentManager, images[1], images)
        shadowOf(Looper.getMainLooper()).idle()
        val view = dialog.requireView()
        assertEquals("Roof terrace", view.findViewById<TextView>(R.id.txtTitle).text.toString())
        assertEquals("2 / 2", view.findViewById<TextView>(R.id.txtDescription).text.toString())

        // Moving the pager back to position 0 must update both the title and the counter, to 1 /
        // 2.
        view.findViewById<ViewPager2>(R.id.viewPager).currentItem = 0
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Lobby", view.findViewById<TextView>(R.id.txtTitle).text.toString())
        assertEquals("1 / 2", view.findViewById<TextView>(R.id.txtDescription).text.toString())

        dialog.dismiss()
        // idleFor advances the clock by two seconds, giving the blur's fade-out time to finish
        // before its visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertEquals(View.GONE, blur.visibility)
    }
}
