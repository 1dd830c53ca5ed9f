package com.mitanix.swp

import android.content.Context
import android.content.Intent
import android.widget.Button
import androidx.appcompat.widget.SwitchCompat
import androidx.core.os.bundleOf
import app.api.createDeepLinkIntent
import app.navigation.AppNavigator
import com.mitanix.baseapp.domain.entity.PreferenceKey
import com.mitanix.component_access.data.repository.AccessMessageRepository
import eu.dralania.cde.pragastudios.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import settings.repository.SettingsRepository
import android.content.RestrictionsManager
import android.os.Bundle
import android.graphics.drawable.Drawable
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import app.BaseApplication
import app.account.AppStateRepository
import app.account.TestPreferences
import backend.BackendRule
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.library_logger.clearLoggedEvents
import com.mitanix.library_logger.DralaniaLogger
import com.mitanix.library_logger.api.LogApi
import com.mitanix.swp.device.ActionService
import com.mitanix.swp.device.App
import com.mitanix.swp.ui.activity.AppActivity
import di.koinModules
import navigation.DeepLinks
import navigation.NavigationHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import java.util.Locale

/** App's activity, receiver and building configuration (App's start itself waits on the door-opening manager). */
class SwpTestApp : BaseApplication() {
    override val activityClass: Class<*> = AppActivity::class.java
    override val receiverClass: Class<*> = ActionService::class.java
    override val icon: Drawable? = null
    override val versionName: String? = null
    override fun getApiSecret() = "secret"
    override fun getApiToken() = "android-client"
    override fun createLocale(): Locale = Locale.UK

    override fun onCreate() {
        super.onCreate()
        App::class.java.getDeclaredMethod("configureBuildingConfig").apply { isAccessible = true }.invoke(App())
        // No card provider: the building's (hid) needs the door-opening manager, not in the build yet.
        BuildingConfig.cardProviders = emptyList()
        WorkManagerTestInitHelper.initializeTestWorkManager(this)
    }
}

/**
 * AppActivity on the app's modules and the backend stand-in: its navigation graph's destinations
 * with their arguments and actions, deep links, the developer-mode screen and the update check.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SwpTestApp::class)
class AppNavigationTest {

    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/start.json")
    }

    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private val navigator get() = get<NavigationHost>(NavigationHost::class.java) as AppNavigator

    @Before
    fun startApp() {
        startKoin {
            androidContext(context)
            modules(koinModules() + module { single { TestPreferences.open(context) } })
        }
        ShadowBuild.setTags("release-keys") // a signed device, not a rooted one
        // A device answers no managed restrictions with an empty bundle (the sign-in screen reads them).
        shadowOf(context.getSystemService(RestrictionsManager::class.java)).setApplicationRestrictions(Bundle())
        DralaniaLogger.init(context, get(LogApi::class.java), version = "1", databaseEncryptionKey = "key") { "u-1" }
    }

    @After
    fun stopApp() {
        stopKoin()
        clearLoggedEvents()
    }

    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    /** AppActivity for a signed-out user who has seen the tutorial, opened by [intent]. */
    private fun start(intent: Intent? = null): AppActivity {
        val appState = get<AppStateRepository>(AppStateRepository::class.java)
        appState.saveValue(appState.requireState().copy(tutorialState = TutorialState.FINISHED))
        val controller = intent?.let { Robolectric.buildActivity(AppActivity::class.java, it) } ?: Robolectric.buildActivity(AppActivity::class.java)
        return controller.setup().get().also { idle() }
    }

    @Test
    fun opensTheGraphsDestinationsWithTheirArgumentsAndActions() {
        val nav = start().getNavController()
        assertEquals(5, nav.currentDestination?.id)

        navigator.openDestination300WithoutActionButtons() // sign-in's action 300: the terms (6)
        idle()
        assertEquals(6, nav.currentDestination?.id)
        val terms = nav.currentBackStackEntry!!.arguments!!
        assertEquals(false, terms.getBoolean("showActionButtons", true))
        assertEquals(false, terms.getBoolean("showPopup", true))

        navigator.openDeveloperMode()
        idle()
        assertEquals(47, nav.currentDestination?.id)
        nav.popBackStack()
        assertEquals(6, nav.currentDestination?.id)
    }

    @Test
    fun deepLinksOpenTheirDestinationsWithTheirExtras() {
        var nav = start(context.createDeepLinkIntent("login", bundleOf("ssoUuidResult" to "s-1"))).getNavController()
        assertEquals(5, nav.currentDestination?.id)
        // The screens read the link's extras from the intent it keeps (DeepLinks.deepLinkExtras).
        assertEquals("s-1", with(DeepLinks) { nav.currentBackStackEntry!!.arguments!!.deepLinkExtras }?.getString("ssoUuidResult"))

        nav = start(context.createDeepLinkIntent("bookingList")).getNavController()
        assertEquals(76, nav.currentDestination?.id)
    }

    @Test
    fun developerModeSharesThePseudoIdOnlyOnceConfirmed() {
        val activity = start()
        navigator.openDeveloperMode()
        idle()
        activity.findViewById<SwitchCompat>(R.id.switchFirebaseId).performClick()
        idle()
        val appState = get<AppStateRepository>(AppStateRepository::class.java)
        assertFalse(appState.readFlag(PreferenceKey.USER_PSEUDO_ID_ENABLED))
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.dialog_positive).performClick()
        assertTrue(appState.readFlag(PreferenceKey.USER_PSEUDO_ID_ENABLED))
    }

    @Test
    fun theUpdateCheckOnNewSettingsHidesTheUpdateMessage() {
        val messages = get<AccessMessageRepository>(AccessMessageRepository::class.java)
        start()
        messages.alertShownLive.value = true
        get<SettingsRepository>(SettingsRepository::class.java).refresh()
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (messages.alertShownLive.value == false) return
            Thread.sleep(10)
        }
        throw AssertionError("no update check")
    }
}
