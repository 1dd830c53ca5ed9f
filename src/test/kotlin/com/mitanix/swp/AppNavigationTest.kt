/*
 * Starts App through startApp on the Robolectric host's context, then drives AppActivity, the
 * navigator, the shortcut manager and repositories taken from Koin against the BackendRule server
 * loaded with backend/start.json. Each test begins with startTheApp building a fresh Koin graph
 * and ends with stopKoin, so every object fetched with get belongs to that one test's graph. The
 * graph, dialogs, shortcuts and menu reach their state after the call that triggers them, so the
 * tests wait with idleUntil before asserting. startApp is top-level because the other test classes
 * of this package call it too.
 */
package com.mitanix.swp

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ShortcutManager
import android.widget.Button
import androidx.appcompat.widget.SwitchCompat
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.menu.MenuItem
import app.api.createDeepLinkIntent
import app.features.FeatureScreenTest.Companion.idleUntil
import access.api.AccessUserApi
import app.navigation.AppNavigator
import app.parking.CardProviderViewModel
import backend.BackendRule
import com.mitanix.baseapp.domain.entity.PreferenceKey
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.ui.view.fragment.LicensePlateDialogFragment
import com.mitanix.library_logger.clearLoggedEvents
import com.mitanix.swp.device.App
import com.mitanix.swp.ui.activity.AppActivity
import eu.dralania.cde.pragastudios.R
import home.menu.HomeMenuViewModel
import navigation.DeepLinks
import navigation.NavigationHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import settings.repository.SettingsRepository

/** App's start on the test host's context, as StartProgramTest does it, with the API client's tokens set. */
fun startApp(): App {
    // The credentials are set before App is created so they are in place during onCreate; system
    // properties live for the whole JVM, so each call just writes the same values again.
    System.setProperty("swp.api_token", "android-client")
    System.setProperty("swp.api_secret", "secret")
    return App().apply {
        // App is built directly, so its base context must be attached by reflection:
        // attachBaseContext is protected on ContextWrapper, hence isAccessible, and reusing the
        // host's base context gives App the services StartHost prepared.
        ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
            .apply { isAccessible = true }.invoke(this, ApplicationProvider.getApplicationContext<Application>().baseContext)
        // onCreate starts Koin, so the module below can only be loaded after it; loadKoinModules
        // needs a started Koin context.
        onCreate()
        // The app's module declares a provider model per configured provider (hid, as App configures it) when it is
        // first built in this process, which may have been under another configuration.
        loadKoinModules(module { single(named("hid")) { CardProviderViewModel("hid", get(AccessUserApi::class), get(AccessMessageRepository::class)) } })
    }
}

/**
 * AppActivity after App's start, on the backend stand-in: its navigation graph's destinations with
 * their arguments and actions, deep links and App's shortcuts, the developer-mode screen and the
 * update check.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartHost::class)
class AppNavigationTest {

    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/start.json")
    }

    private val context: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * Resolved on each use from the current graph, which stopKoin drops after each test; the cast
     * fails with ClassCastException unless NavigationHost is bound to an AppNavigator.
     */
    private val navigator get() = get<NavigationHost>(NavigationHost::class.java) as AppNavigator

    @Before
    fun startTheApp() {
        startApp()
    }

    @After
    fun stopApp() {
        // Dropping the graph here lets the next test's startApp build a new one; clearLoggedEvents
        // empties the events this test logged.
        stopKoin()
        clearLoggedEvents()
    }

    /** AppActivity for a signed-out user who has seen the tutorial, opened by [intent]. */
    private fun start(intent: Intent? = null): AppActivity {
        val appState = get<AppStateRepository>(AppStateRepository::class.java)
        // copy keeps the rest of the stored state and only marks the tutorial finished, before the
        // activity is built and reads it.
        appState.saveValue(appState.requireState().copy(tutorialState = TutorialState.FINISHED))
        // With an intent, Robolectric delivers it as the launch intent, which is how the deep-link
        // tests reach their screens; without one it uses its default intent.
        val controller = intent?.let { Robolectric.buildActivity(AppActivity::class.java, it) } ?: Robolectric.buildActivity(AppActivity::class.java)
        // The graph is set once the token check ends.
        return controller.setup().get().also { idleUntil { it.getNavController().currentDestination != null } }
    }

    @Test
    fun opensTheGraphsDestinationsWithTheirArgumentsAndActions() {
        val nav = start().getNavController()
        // 5 is the same start destination StartProgramTest checks for a signed-out user.
        assertEquals(5, nav.currentDestination?.id)

        navigator.openDestination300WithoutActionButtons() // sign-in's action 300: the terms (6)
        idleUntil { nav.currentDestination?.id == 6 }
        val terms = nav.currentBackStackEntry!!.arguments!!
        // Both reads default to true, so a missing argument fails the check; false shows the
        // action really passed them.
        assertEquals(false, terms.getBoolean("showActionButtons", true))
        assertEquals(false, terms.getBoolean("showPopup", true))

        navigator.openDeveloperMode()
        idleUntil { nav.currentDestination?.id == 47 }
        // Popping must land on the terms (6), so developer mode (47) was pushed on top of them
        // rather than replacing the stack.
        nav.popBackStack()
        assertEquals(6, nav.currentDestination?.id)
    }

    @Test
    fun deepLinksOpenTheirDestinationsWithTheirExtras() {
        // Each start builds a new activity on the same Koin graph, and nav is reassigned to the
        // new activity's controller.
        var nav = start(context.createDeepLinkIntent("login", bundleOf("ssoUuidResult" to "s-1"))).getNavController()
        assertEquals(5, nav.currentDestination?.id)
        // The screens read the link's extras from the intent it keeps (DeepLinks.deepLinkExtras).
        assertEquals("s-1", with(DeepLinks) { nav.currentBackStackEntry!!.arguments!!.deepLinkExtras }?.getString("ssoUuidResult"))

        nav = start(context.createDeepLinkIntent("bookingList")).getNavController()
        // The bookingList link opens destination 76.
        assertEquals(76, nav.currentDestination?.id)

        // A licence plate's push link opens its dialog with that plate chosen.
        val activity = start(context.createDeepLinkIntent("licensePlateDetail", bundleOf("licensePlateId" to "lp-1")))
        assertEquals(57, activity.getNavController().currentDestination?.id)
        // The primary navigation fragment is the nav host; its child manager holds the shown
        // screens and dialogs, and single() fails unless exactly one plate dialog is there.
        val dialog = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
            .filterIsInstance<LicensePlateDialogFragment>().single()
        assertEquals("lp-1", dialog.viewModel.preselectedId)
    }

    @Test
    fun theSettingsGiveAShortcutPerEnabledFeatureOnItsDeepLink() {
        val settings = get<SettingsRepository>(SettingsRepository::class.java)
        // No activity is started: the refresh alone leads to the shortcut update.
        settings.refresh()
        val shortcuts = context.getSystemService(ShortcutManager::class.java)
        idleUntil { shortcuts.dynamicShortcuts.isNotEmpty() }
        // Compared as sets, so shortcut order does not matter; the three ids are the features
        // start.json enables.
        assertEquals(setOf("createForumItem", "createReport", "inviteGuest"), shortcuts.dynamicShortcuts.map { it.id }.toSet())
        val intent = shortcuts.dynamicShortcuts.first { it.id == "createForumItem" }.intent!!
        assertEquals(AppActivity::class.java.name, intent.component?.className)
        // A shortcut opens AppActivity with its feature's deep-link URI as data, the same path the
        // deep-link test follows.
        assertEquals(DeepLinks.buildDeepLinkUri("createForumItem"), intent.dataString)
    }

    @Test
    fun developerModeSharesThePseudoIdOnlyOnceConfirmed() {
        val activity = start()
        navigator.openDeveloperMode()
        idleUntil { activity.findViewById<SwitchCompat>(R.id.switchFirebaseId) != null }
        // The click first opens a confirmation dialog instead of changing the flag.
        activity.findViewById<SwitchCompat>(R.id.switchFirebaseId).performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<Button>(R.id.dialog_positive) != null }
        val appState = get<AppStateRepository>(AppStateRepository::class.java)
        // While the dialog is up the flag must still be false; only the positive button turns it
        // true.
        assertFalse(appState.readFlag(PreferenceKey.USER_PSEUDO_ID_ENABLED))
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.dialog_positive).performClick()
        assertTrue(appState.readFlag(PreferenceKey.USER_PSEUDO_ID_ENABLED))
    }

    @Test
    fun theUpdateCheckOnNewSettingsHidesTheUpdateMessage() {
        val messages = get<AccessMessageRepository>(AccessMessageRepository::class.java)
        start()
        // The flag is raised by hand after the start so the refresh's effect can be seen.
        messages.alertShownLive.value = true
        get<SettingsRepository>(SettingsRepository::class.java).refresh()
        // The test passes only once the update check that follows the refresh sets alertShownLive
        // back to false.
        idleUntil { messages.alertShownLive.value == false } // the update check ran
    }

    @Test
    fun theMenuGainsTheReportOnceTheUserAndTheSettingsArrive() {
        // Stores verified tokens through the token endpoint; no activity is started in this test.
        signInOnBackend(backend)
        val menu = get<HomeMenuViewModel>(HomeMenuViewModel::class.java)
        // The empty observer keeps menu.list active for the whole test, since LiveData built from
        // other sources only updates while observed.
        menu.list.observeForever {}
        idleUntil { menu.list.value != null && menu.getIsLoading().value == false }

        // The user's permissions, then the building's settings, arrive after the menu was built.
        val user = get<SignedInUserRepository>(SignedInUserRepository::class.java)
        user.refresh()
        // Waiting for the permissions and the end of the reload makes the settings refresh below a
        // separate, later update.
        idleUntil { user.valueState.value?.permissions != null && menu.getIsLoading().value == false }
        get<SettingsRepository>(SettingsRepository::class.java).refresh()
        // The report entry is matched by its title resource and appears only once both user and
        // settings have arrived.
        idleUntil { menu.list.value.orEmpty().any { (it as? MenuItem.ActionItem)?.text == R.string.menu_title_report } }
    }
}
