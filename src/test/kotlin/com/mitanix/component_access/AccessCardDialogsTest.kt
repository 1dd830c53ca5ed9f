/*
 * Opens the virtual card and wallet card dialog fragments, checks the card number and state text
 * they show, and runs the wallet card removal flow. Before each test, global BuildingConfig values
 * are set, then a test WorkManager, the logger, Koin with the app's modules, the access library
 * and signed-in user u-1 start, all sharing one Retrofit client. A helper loads badges through
 * ApiManager and pushes a card state into HidAccessManager; only then is the fragment shown on a
 * fresh FragmentActivity. Tests that edit the server's badge records undo the edit in finally
 * blocks.
 */
package com.mitanix.component_access

import app.features.FeatureScreenTest.Companion.idleUntil
import com.mitanix.library_logger.clearLoggedEvents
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
import com.mitanix.component_access.ui.view.fragment.VirtualCardDialogFragment
import com.mitanix.component_access.ui.view.fragment.WalletDialogFragment
import app.access.command.WalletCardState
import app.access.command.CardFormatSelection
import com.google.gson.JsonObject
import androidx.fragment.app.DialogFragment
import app.access.command.CardState
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import com.mitanix.library_access.domain.entity.SdkAccessCard
import com.mitanix.library_access_hid.HidAccessManager
import android.widget.TextView
import androidx.core.os.bundleOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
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
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import license.access.LicenseAccessView
import java.lang.reflect.Proxy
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
 * The virtual and wallet card dialogs, from the app's modules, against the backend stand-in; the card
 * reader SDK and the wallet app are the stand-ins in stubs/. The access library keeps the API client of its first start
 * for the whole process, so these tests get a sandbox of their own (another instrumentation configuration).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class, instrumentedPackages = ["accessapi", "accessdialogs"])
class AccessCardDialogsTest {
    /**
     * A class rule: one server and one set of records serve every test here, so any record a test
     * edits stays edited for later tests unless it is put back.
     */
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/accesscards.json")
    }

    /**
     * A getter rather than a stored value, because Robolectric builds a new application for each
     * test.
     */
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startApp() {
        // BuildingConfig is global and outlives a test, so every value the dialogs read is set
        // again before each one.
        BuildingConfig.appName = "lakeviewoffices"
        BuildingConfig.cardProviders = listOf("hid")
        BuildingConfig.isSampleApp = false
        BuildingConfig.appFamily = AppFamily.SWP
        // Asset URLs point at the rule's server, so asset requests reach it.
        BuildingConfig.assetsRoot = backend.server.url() + "/assets"
        // The reader SDK is not started: card checks after a change are left out.
        BuildingConfig.accessFeatureAvailable = false
        // The test WorkManager must exist before app code asks for a WorkManager instance, or that
        // lookup fails.
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        // The logger gets this client and Koin binds it, so their requests go to the URL that
        // BackendSetting.baseUrl returns.
        val retrofit = Retrofit.Builder().baseUrl(BackendSetting.baseUrl("https://api.example/en_GB/api/v7/"))
            .addConverterFactory(MoshiConverterFactory.create()).build()
        // The trailing lambda gives the logger the user id u-1, the same id as the user saved
        // below.
        DralaniaLogger.init(context, retrofit.create(LogApi::class.java), version = "1", databaseEncryptionKey = "key") { "u-1" }
        // Koin is started once per test and stopped in stopApp: starting a second global Koin
        // while one is running throws.
        startKoin {
            androidContext(context)
            modules(analyticsModule, apiModule, ModuleDeclaration.appModule, app.di.AppModule.getModule(), viewModelModule, module {
                single { TestPreferences.open(context) }
                single { retrofit }
                // AppNavigator, which App's start binds as the access navigator.
                single { Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LicenseAccessView::class.java)) { _, _, _ -> null } as LicenseAccessView }
            })
        }
        // Must come after startKoin, because AccessApi is fetched from Koin; the two trailing
        // lambdas give the library the user id and email.
        DralaniaAccess.initAccessLibrary(
            get(AccessApi::class.java), SdkConfig(emptyList(), true, emptyList(), "Lakeview", "1.0", 1),
            LogWriter { _, _, _, _ -> }, context.getSharedPreferences("access", Context.MODE_PRIVATE),
            "Lakeview", "access", 0, 0, 0, 0, 0, 0, 0, { "u-1" }, { "anna@lakeview.example" },
        )
        // Saving the user and then idling the main looper lets anything that observes the
        // signed-in user run before the test body starts.
        get<SignedInUserRepository>(SignedInUserRepository::class.java)
            .saveValue(User(1, "u-1", "anna@lakeview.example", "Anna", "Novak", permissions = UserPermissions(), virtualCardRequestStatus = null))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun stopApp() {
        stopKoin()
        // The logger's database lasts the whole run: drop what these calls logged.
        clearLoggedEvents()
    }

    /**
     * Returns the server's live badge collection: edits to its records are what later badge
     * requests read.
     */
    private fun badges() = backend.server.collection("card-management/users/{user_id}/badges")

    /**
     * Only onBadgesLoaded ends the wait. An empty or failed load leaves loaded null and the
     * condition never met.
     */
    private fun loadBadges(): List<BadgeDataJson> {
        var loaded: List<BadgeDataJson>? = null
        ApiManager.loadBadgeList(CardProvider.hid, object : BadgeListCallback {
            override fun onBadgesLoaded(badges: List<BadgeDataJson>) { loaded = badges }
            override fun onEmpty() {}
            override fun onError(errorCode: Int?) {}
        })
        idleUntil { loaded != null }
        return loaded!!
    }

    /**
     * The same instance goes to HidAccessManager and into the dialog's arguments, so both refer to
     * card format f-1 of provider hid.
     */
    private val virtualFormat = CardFormatNewJson(null, null, null, null, "f-1", null, null, "hid", "virtual")

    /** The virtual card as the reader SDK holds it: its key, with badge b-1 from the API. */
    private fun holdVirtualCard() {
        // first throws if the loaded list has no b-1, so a changed fixture fails here rather than
        // in the dialog.
        val badge = loadBadges().first { it.id == "b-1" }
        // Pairs the SDK card number 10000001 with the loaded badge; the dialog's "Card number
        // 10000001" text is built from this number.
        HidAccessManager.updateCardState(virtualFormat, CardState.Generated(SdkAccessCard("10000001", true, null, null), badge))
        // Idling delivers the posted state change to observers before any dialog is opened.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Returns the same fragment it was given, so a caller can read its view or keep it for later
     * clicks; each call builds a new activity.
     */
    private fun <F : DialogFragment> open(dialog: F, vararg args: Pair<String, Any?>): F {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The theme is set before show, so it is already in place when the dialog's views inflate.
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        // bundleOf rejects value types a Bundle cannot hold, so every argument, cardFormat
        // included, must be a type a Bundle accepts.
        dialog.arguments = bundleOf(*args)
        dialog.show(activity.supportFragmentManager, null)
        // Idling commits the fragment transaction and creates the view; without it requireView
        // would throw.
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    @Test
    fun theVirtualCardDialogShowsTheCardAndItsSuspendedState() {
        holdVirtualCard()
        val view = open(VirtualCardDialogFragment(), "badgeId" to "b-1", "cardFormat" to virtualFormat).requireView()
        // The number in this text comes from the SDK card set up in holdVirtualCard.
        assertEquals("Card number 10000001", view.findViewById<TextView>(R.id.txt_card_id).text.toString())
        // Every card of the badge is inactive: the card is suspended.
        assertEquals(context.getString(R.string.card_state_suspended), view.findViewById<TextView>(R.id.txt_card_state).text.toString())
    }

    @Test
    fun aBadgeWithSomeCardsInactiveShowsItsAccessAsNotLinked() {
        val cards = badges().find("b-1").getAsJsonArray("cards")
        // One active card c-3 beside the fixture's inactive ones gives the badge mixed states;
        // holdVirtualCard then loads this edited list.
        cards.add(JsonObject().apply { addProperty("id", "c-3"); addProperty("card_number", "10000003"); addProperty("state", "active") })
        try {
            holdVirtualCard()
            val view = open(VirtualCardDialogFragment(), "badgeId" to "b-1", "cardFormat" to virtualFormat).requireView()
            assertEquals(context.getString(R.string.card_state_unlinked), view.findViewById<TextView>(R.id.txt_card_state).text.toString())
        } finally {
            // Removes the card added above, the last one in the array, so later tests see the
            // badge's original cards.
            cards.remove(cards.size() - 1)
        }
    }

    /**
     * Format f-3 of provider hid_google_wallet; the wallet dialog and HidAccessManager both get
     * this instance.
     */
    private val walletFormat = CardFormatNewJson(null, null, null, null, "f-3", null, null, "hid_google_wallet", "virtual")

    /** A wallet card of the wallet app, with badge [id] from the API. */
    private fun holdWalletCard(id: String) {
        val badge = loadBadges().first { it.id == id }
        // The wallet state carries no SDK card, only the badge, unlike the virtual card's
        // Generated state.
        HidAccessManager.updateWalletCardState(walletFormat, WalletCardState.WalletActive(null, badge))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theWalletDialogShowsTheWalletCardReadyToUse() {
        holdWalletCard("b-2")
        val view = open(WalletDialogFragment(), "badgeId" to "b-2", "cardFormat" to walletFormat).requireView()
        // The card number 20000002 here comes from badge b-2 as the API returned it.
        assertEquals("Card number 20000002", view.findViewById<TextView>(R.id.txt_card_id).text.toString())
        assertEquals(context.getString(R.string.card_state_ready), view.findViewById<TextView>(R.id.txt_card_state).text.toString())
    }

    @Test
    fun removingTheWalletCardRevokesItsBadge() {
        // Only this test turns the feature on; startApp sets it back to false before the next
        // test.
        BuildingConfig.accessFeatureAvailable = true
        // Kept so the same JSON object can be put back once the removal has deleted it from the
        // server.
        val badge = badges().find("b-2")
        try {
            removeWalletCard()
        } finally {
            // The other tests of this class keep the backend's badge, and the revoke ends as the library ends it
            // 30 s later.
            if (badge !in badges().records) badges().records.add(badge)
            // Ends the revoke now by writing the fallback selection for format f-3 and provider
            // hid_google_wallet, then idling so observers see it.
            DralaniaAccess.isWalletCardRevoking.value = CardFormatSelection.FallbackSelection(CardProvider.hid_google_wallet, "f-3")
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun removeWalletCard() {
        holdWalletCard("b-2")
        val dialog = open(WalletDialogFragment(), "badgeId" to "b-2", "cardFormat" to walletFormat)
        // Opens the actions menu; idling lets it show before getLatestDialog is read.
        dialog.requireView().findViewById<View>(R.id.btn_more_actions).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // getLatestDialog is now the actions menu opened by the click above; its delete item opens
        // a confirmation dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_delete_badge).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The latest dialog is now the confirmation, whose positive button id comes from the base
        // app's R, not this module's.
        ShadowDialog.getLatestDialog().findViewById<View>(com.mitanix.baseapp.R.id.dialog_positive).performClick()
        // The toast appears as soon as the removal is confirmed, before the server has dropped the
        // badge.
        assertEquals(context.getString(R.string.wallet_removing_digital_card), ShadowToast.getTextOfLatestToast())
        // Ends only when the server holds no record with id b-2, which shows the revoke request
        // reached it.
        idleUntil { badges().records.none { it.get("id").asString == "b-2" } }
    }
}
