/*
 * Tests choosing the single badge's card type through AccessSectionRepository, the single-badge,
 * plastic card and updated-app dialogs, and PlasticCardDeactivation. Each test then reads the
 * server's badge records to see what the requests changed. Before each test, global BuildingConfig
 * values are set, then a test WorkManager, the logger, Koin with the app's modules and one
 * Retrofit client, the access library and signed-in user u-1 start. After each test, Koin is
 * stopped and logged events are cleared. Badge-dependent dialogs are opened only after ApiManager
 * has loaded the badge list.
 */
package com.mitanix.component_access

import app.features.FeatureScreenTest.Companion.idleUntil
import com.mitanix.library_logger.clearLoggedEvents
import access.checkin.PlasticCardDeactivation
import access.checkin.PlasticCardDeactivation.DeactivationInput
import access.checkin.PlasticCardDeactivation.DeactivationResult
import accessapi.AccessApi
import app.auth.SignInTestApp
import android.content.Context
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import app.access.command.LogWriter
import app.access.command.SdkConfig
import app.account.SignedInUserRepository
import app.account.TestPreferences
import app.api.BackendSetting
import app.di2.ModuleDeclaration
import app.di2.analyticsModule
import app.viewmodel.factory.viewModelModule
import backend.BackendRule
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.base.domain.entity.AppFamily
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.domain.entity.UserPermissions
import com.mitanix.component_access.data.repository.AccessSectionRepository
import com.mitanix.component_access.domain.entity.AccessCardType
import com.mitanix.component_access.ui.view.fragment.PlasticCardDialogFragment
import com.mitanix.component_access.ui.view.fragment.SingleBadgeDialogFragment
import com.mitanix.component_access.ui.view.fragment.UpdatedAppDialogFragment
import android.widget.TextView
import androidx.core.os.bundleOf
import org.robolectric.shadows.ShadowDialog
import com.mitanix.library_access.DralaniaAccess
import com.mitanix.library_access.data.json.response.BadgeDataJson
import com.mitanix.library_access.domain.entity.CardProvider
import com.mitanix.library_access.manager.ApiManager
import com.mitanix.library_access.manager.BadgeListCallback
import com.mitanix.library_logger.DralaniaLogger
import com.mitanix.library_logger.api.LogApi
import di.apiModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Access cards: choosing the card type of the single badge, from the app's modules, against the backend
 * stand-in. The access library keeps the API client of its first start for the whole process, so these tests get a
 * sandbox of their own (another instrumentation configuration) instead of the one the library's own test started.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class, instrumentedPackages = ["accessapi"])
class AccessCardsTest {
    /**
     * A class rule: its server and records persist across every test in this class.
     */
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/accesscards.json")
    }

    /**
     * A getter, because Robolectric builds a new application for each test.
     */
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startApp() {
        // BuildingConfig is process-wide, so its values are set again before each test.
        BuildingConfig.appName = "lakeviewoffices"
        BuildingConfig.cardProviders = listOf("hid")
        BuildingConfig.isSampleApp = false
        BuildingConfig.appFamily = AppFamily.SWP
        BuildingConfig.assetsRoot = backend.server.url() + "/assets"
        // The reader SDK is not started: card checks after a change are left out.
        BuildingConfig.accessFeatureAvailable = false
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        val retrofit = Retrofit.Builder().baseUrl(BackendSetting.baseUrl("https://api.example/en_GB/api/v7/"))
            .addConverterFactory(MoshiConverterFactory.create()).build()
        // The lambda's user id u-1 is the same as the uuid of the user saved below.
        DralaniaLogger.init(context, retrofit.create(LogApi::class.java), version = "1", databaseEncryptionKey = "key") { "u-1" }
        // Must run before the access library starts and before the user is saved, since both fetch
        // their objects from Koin.
        startKoin {
            androidContext(context)
            modules(analyticsModule, apiModule, ModuleDeclaration.appModule, app.di.AppModule.getModule(), viewModelModule, module {
                single { TestPreferences.open(context) }
                single { retrofit }
            })
        }
        // AccessApi comes from Koin, so this call must follow startKoin; the last two lambdas give
        // the user id and email.
        DralaniaAccess.initAccessLibrary(
            get(AccessApi::class.java), SdkConfig(emptyList(), true, emptyList(), "Lakeview", "1.0", 1),
            LogWriter { _, _, _, _ -> }, context.getSharedPreferences("access", Context.MODE_PRIVATE),
            "Lakeview", "access", 0, 0, 0, 0, 0, 0, 0, { "u-1" }, { "anna@lakeview.example" },
        )
        get<SignedInUserRepository>(SignedInUserRepository::class.java)
            .saveValue(User(1, "u-1", "anna@lakeview.example", "Anna", "Novak", permissions = UserPermissions(), virtualCardRequestStatus = null))
        // Idling lets observers of the saved user run before the test body starts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun stopApp() {
        // Stopping Koin lets the next test start a fresh one; a second start while one runs
        // throws.
        stopKoin()
        // The logger's database lasts the whole run: drop what these calls logged.
        clearLoggedEvents()
    }

    /**
     * Reads b-1's state straight from the server's record; if the record has no state field,
     * asString is called on null and throws.
     */
    private fun badgeState() = backend.server.collection("card-management/users/{user_id}/badges").find("b-1").get("state").asString

    /** Chooses the card type as the single badge screen does, and waits until the change has gone through. */
    private fun choose(sections: AccessSectionRepository, type: kotlin.reflect.KClass<out AccessCardType>) {
        // The change is asynchronous, so selectCardType returns before the server has been
        // updated.
        sections.selectCardType(type)
        // The wait ends on the first check that finds the message value null.
        idleUntil { sections.getMessageLiveData().value == null }
    }

    @Test
    fun choosingTheVirtualCardActivatesItsBadge() {
        val sections = get<AccessSectionRepository>(AccessSectionRepository::class.java)
        choose(sections, AccessCardType.Virtual::class)
        // The server's own record shows whether the activation request was sent.
        assertEquals("active", badgeState())
        assertEquals(AccessCardType.Virtual::class, sections.getSelectedCardTypeLiveData().value)
    }

    @Test
    fun theCardInUseIsKeptAndChoosingPlasticDeactivatesTheVirtualBadge() {
        // addProperty replaces b-1's state, so when the repository loads, the virtual badge is
        // already active and counts as in use.
        backend.server.collection("card-management/users/{user_id}/badges").find("b-1").addProperty("state", "active")
        val sections = get<AccessSectionRepository>(AccessSectionRepository::class.java)
        choose(sections, AccessCardType.Virtual::class)
        // The selected-badge value holds the card type class, here the virtual one kept as in use.
        assertEquals(AccessCardType.Virtual::class, sections.getSelectedBadgeLiveData().value)

        choose(sections, AccessCardType.Plastic::class)
        // Switching to plastic must send a request that sets the virtual badge b-1 to inactive.
        assertEquals("inactive", badgeState())
    }

    @Test
    fun theSingleBadgeDialogSwitchesToTheVirtualCard() {
        var loaded = false
        // The badge list is loaded first, so the dialog has badges to offer when it opens; only a
        // successful load ends the wait.
        ApiManager.loadBadgeList(CardProvider.hid, object : BadgeListCallback {
            override fun onBadgesLoaded(badges: List<BadgeDataJson>) { loaded = true }
            override fun onEmpty() {}
            override fun onError(errorCode: Int?) {}
        })
        idleUntil { loaded }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        val dialog = SingleBadgeDialogFragment()
        dialog.show(activity.supportFragmentManager, "single_badge")
        shadowOf(Looper.getMainLooper()).idle()
        val view = dialog.requireView()
        // The virtual option must be shown before it can be clicked.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.radio_button_virtual).visibility)
        view.findViewById<View>(R.id.radio_button_virtual).performClick()
        // Confirm is clicked after the radio button, so the confirmed choice is the virtual card.
        view.findViewById<View>(R.id.btn_confirm).performClick()
        // A DialogFragment's dialog turns null once it has been dismissed and destroyed, so this
        // waits for the dialog to close.
        idleUntil { dialog.dialog == null }
        assertEquals("active", badgeState())
    }

    /**
     * Same load as the inline one above, without keeping the list; the wait ends only on a
     * successful load.
     */
    private fun loadBadges() {
        var loaded = false
        ApiManager.loadBadgeList(CardProvider.hid, object : BadgeListCallback {
            override fun onBadgesLoaded(badges: List<BadgeDataJson>) { loaded = true }
            override fun onEmpty() {}
            override fun onError(errorCode: Int?) {}
        })
        idleUntil { loaded }
    }

    @Test
    fun thePlasticCardDialogReportsTheCardAsLost() {
        loadBadges()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        // The dialog finds badge b-2 by this id among the loaded badges.
        val dialog = PlasticCardDialogFragment().apply { arguments = bundleOf("badgeId" to "b-2") }
        dialog.show(activity.supportFragmentManager, "plastic_card")
        shadowOf(Looper.getMainLooper()).idle()
        val view = dialog.requireView()
        // 20000002 is the number of b-2's first card, the same card checked at the end.
        assertEquals("Card number 20000002", view.findViewById<TextView>(R.id.txt_card_id).text.toString())
        view.findViewById<View>(R.id.btn_more_actions).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The latest dialog is the actions menu opened by the click above; report_lost opens the
        // confirmation.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.report_lost).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The confirmation's positive button id is in the base app's R class.
        ShadowDialog.getLatestDialog().findViewById<View>(com.mitanix.baseapp.R.id.dialog_positive).performClick()
        idleUntil { dialog.dialog == null }
        // Reads the first card of b-2 straight from the server's record, with no API call.
        val card = backend.server.collection("card-management/users/{user_id}/badges").find("b-2").getAsJsonArray("cards")[0].asJsonObject
        assertEquals("deactivated", card.get("state").asString)
    }

    @Test
    fun theUpdatedAppDialogClosesOnContinue() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        val dialog = UpdatedAppDialogFragment()
        dialog.show(activity.supportFragmentManager, "updated_app")
        shadowOf(Looper.getMainLooper()).idle()
        // Continue is the only action here; the wait ends once the dialog has closed.
        dialog.requireView().findViewById<View>(R.id.btn_continue).performClick()
        idleUntil { dialog.dialog == null }
    }

    @Test
    fun aPlasticCardIsDeactivatedByItsNumberAndAnUnknownNumberGetsTheError() {
        // Runs the use case from Koin, then waits until its callback has set a result; it does not
        // wait for the server to answer on its own.
        fun deactivate(number: String): DeactivationResult {
            var result: DeactivationResult? = null
            get<PlasticCardDeactivation>(PlasticCardDeactivation::class.java).execute(DeactivationInput(number)) { result = it }
            idleUntil { result != null }
            return result!!
        }
        // Success is compared by equality, and the server's first card of b-2 must then read
        // deactivated.
        assertEquals(DeactivationResult.Success, deactivate("20000002"))
        val card = backend.server.collection("card-management/users/{user_id}/badges").find("b-2").getAsJsonArray("cards")[0].asJsonObject
        assertEquals("deactivated", card.get("state").asString)
        // A number matching no card gives an Error, which is checked only by type.
        assertTrue(deactivate("99999999") is DeactivationResult.Error)
    }
}
