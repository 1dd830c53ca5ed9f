package com.mitanix.swp

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.RestrictionsManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import app.account.AppStateRepository
import app.features.FeatureScreenTest.Companion.idleUntil
import backend.BackendRule
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.swp.device.App
import com.mitanix.swp.ui.activity.AppActivity
import com.mitanix.library_logger.clearLoggedEvents
import eu.dralania.cde.pragastudios.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * What a device sets up before the application starts: WorkManager (its initializer, which
 * Robolectric does not run), the Android keystore (an in-memory one) and the app restrictions.
 */
class StartHost : Application() {
    override fun onCreate() {
        super.onCreate()
        WorkManagerTestInitHelper.initializeTestWorkManager(this)
        TestKeyStore.install()
        // A device without managed restrictions answers an empty bundle; Robolectric answers null.
        shadowOf(getSystemService(RestrictionsManager::class.java)).setApplicationRestrictions(Bundle())
    }
}

/**
 * The README's start: App starts on Robolectric's application context against the backend
 * stand-in, then AppActivity opens its first screen, which the test writes to
 * target/start-screen.txt (the views on screen with their texts).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartHost::class)
class StartProgramTest {

    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/signin.json")
    }

    private fun startApp() = App().apply {
        ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
            .apply { isAccessible = true }.invoke(this, ApplicationProvider.getApplicationContext<Application>().baseContext)
        onCreate()
    }

    @After
    fun stop() {
        stopKoin()
        clearLoggedEvents()
    }

    @Test
    fun signedOutUserWhoSawTheTutorialStartsOnSignIn() {
        startApp()
        val appState = get<AppStateRepository>(AppStateRepository::class.java)
        appState.saveValue(appState.requireState().copy(tutorialState = TutorialState.FINISHED))

        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        idleUntil { activity.findNavController(R.id.navHostFragment).currentDestination != null } // the graph is set once the token check ends

        assertEquals(5, activity.findNavController(R.id.navHostFragment).currentDestination?.id)
        File("target/start-screen.txt").writeText(describe(activity.window.decorView, ""))
    }

    private fun describe(view: View, indent: String): String {
        if (view.visibility != View.VISIBLE) return ""
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotBlank() }?.let { " \"$it\"" } ?: ""
        val line = "$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}$text\n"
        return line + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).joinToString("") { describe(group.getChildAt(it), "$indent  ") } } ?: "")
    }
}
