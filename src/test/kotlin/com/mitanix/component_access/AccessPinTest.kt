/*
 * Tests the new-PIN view model against the server's access/users records, and how the Compose PIN
 * dialog handles input length and lays out its PIN field. Before each test, the card provider list
 * is emptied and a test WorkManager, the logger and Koin start, Koin with the app's modules, one
 * Retrofit client and a LicenseAccessView proxy that answers every call with null.
 * initAccessLibrary is not called during setup. Each view model test signs in its own uuid, and
 * the server's record for that uuid decides whether the PIN is accepted.
 */
package com.mitanix.component_access

import app.features.FeatureScreenTest.Companion.idleUntil
import com.mitanix.library_logger.clearLoggedEvents
import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import app.account.SignedInUserRepository
import app.account.TestPreferences
import app.api.BackendSetting
import app.di2.ModuleDeclaration
import app.storage.MessageNotifier
import app.viewmodel.factory.viewModelModule
import backend.BackendRule
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.domain.entity.UserPermissions
import com.mitanix.component_access.ui.viewmodel.SetNewAccessPinDialogViewModel
import com.mitanix.library_logger.DralaniaLogger
import com.mitanix.library_logger.api.LogApi
import di.apiModule
import license.access.LicenseAccessView
import access.pin.AccessPinDialogFragment
import androidx.compose.ui.test.assertHeightIsEqualTo
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.mitanix.library_access.DralaniaAccess
import com.mitanix.library_access.data.json.response.CardFormatMetaJson
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import com.mitanix.library_access.data.json.response.CardFormatPinJson
import org.junit.After
import org.junit.Rule
import org.robolectric.Robolectric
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.lang.reflect.Proxy

/** Access PIN: the new-PIN dialog's view model, from the app's modules, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccessPinTest {
    /**
     * A class rule: its records persist across this class's tests, so a PIN saved by one test
     * stays saved for the others.
     */
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/accesspin.json")
    }

    /**
     * The dialogs are shown by the tests themselves; the empty rule only finds their Compose
     * nodes.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startApp() {
        // No card providers are configured for any test in this class.
        BuildingConfig.cardProviders = emptyList()
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        val retrofit = Retrofit.Builder().baseUrl(BackendSetting.baseUrl("https://api.example/en_GB/api/v7/"))
            .addConverterFactory(MoshiConverterFactory.create()).build()
        DralaniaLogger.init(context, retrofit.create(LogApi::class.java), version = "1", databaseEncryptionKey = "key") { "u-1" }
        startKoin {
            androidContext(context)
            modules(apiModule, ModuleDeclaration.appModule, app.di.AppModule.getModule(), viewModelModule, module {
                single { TestPreferences.open(context) }
                single { retrofit }
                // AppNavigator, which App's start binds as the access navigator.
                single { Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LicenseAccessView::class.java)) { _, _, _ -> null } as LicenseAccessView }
            })
        }
    }

    @After
    fun stopApp() {
        stopKoin()
        // The logger's database lasts the whole run: drop what these calls logged.
        clearLoggedEvents()
    }

    /**
     * Saves a user with the given uuid and idles so observers of the signed-in user run before the
     * PIN is submitted.
     */
    private fun signIn(uuid: String) {
        get<SignedInUserRepository>(SignedInUserRepository::class.java)
            .saveValue(User(1, uuid, "anna@lakeview.example", "Anna", "Novak", permissions = UserPermissions(), virtualCardRequestStatus = null))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Submits the PIN and waits for the dialog's callback: true on success, false on error. */
    private fun submit(pin: String): Boolean {
        // The view model comes from Koin and reads the signed-in user saved by signIn.
        val model = get<SetNewAccessPinDialogViewModel>(SetNewAccessPinDialogViewModel::class.java)
        model.pin = pin
        var result: Boolean? = null
        // The first lambda is the success callback and the second the error one; only whichever
        // runs sets result.
        model.submitPin({ result = true }, { result = false })
        // Only a callback ends this wait; if neither runs, the wait never succeeds.
        idleUntil { result != null }
        return result!!
    }

    @Test
    fun setsTheNewPinOnTheUsersAccessRecord() {
        signIn("u-1")
        assertEquals(true, submit("2580"))
        // The PIN must appear on the server's access record for u-1.
        assertEquals("2580", backend.server.collection("access/users").find("u-1").get("pin").asString)
    }

    @Test
    fun anUnknownAccessUserGetsTheErrorAndTheServersMessage() {
        signIn("u-2")
        // u-2 has no access record, so the error callback runs.
        assertEquals(false, submit("2580"))
        // Idling delivers the server's message to MessageNotifier.
        shadowOf(Looper.getMainLooper()).idle()
        // If the channel holds no value, the safe calls yield null and the check against true
        // fails.
        assertEquals(true, MessageNotifier.channel.value?.first?.isNotBlank())
    }

    @Test
    fun thePinDialogAsksForThePinOfTheCardsLengthAndSavesIt() {
        // The PIN part of the card format's meta is what sets the PIN length the dialog asks for.
        val format = CardFormatNewJson(null, null, null, null, "f-1", null, CardFormatMetaJson(CardFormatPinJson(4, true), "android"), "hid", "virtual")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = AccessPinDialogFragment().apply {
            arguments = bundleOf("cardFormat" to format)
            showNow(activity.supportFragmentManager, null)
        }
        compose.onNodeWithText(context.getString(R.string.access_asset_required_message)).assertExists()
        // The PIN field exists only once the set-up screen has been opened.
        compose.onNodeWithText(context.getString(R.string.access_set_up_pin_title)).performClick()
        // Five digits are entered first, then four.
        compose.onNode(hasSetTextAction()).performTextInput("25801")
        compose.onNode(hasSetTextAction()).performTextInput("2580")
        // The action saves the PIN to DralaniaAccess and closes the dialog.
        compose.onNodeWithText(context.getString(R.string.access_pin_dialog_action)).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Five digits were dropped whole: the card's PIN has four.
        assertEquals("2580", DralaniaAccess.userCardPin)
        assertEquals(false, dialog.isAdded)
    }

    @Test
    fun thePinFieldOfTheSetUpScreenHasItsHeight() {
        // The same four-digit PIN format as the test above.
        val format = CardFormatNewJson(null, null, null, null, "f-1", null, CardFormatMetaJson(CardFormatPinJson(4, true), "android"), "hid", "virtual")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        AccessPinDialogFragment().apply {
            arguments = bundleOf("cardFormat" to format)
            showNow(activity.supportFragmentManager, null)
        }
        // The set-up screen must be open before its text field can be measured.
        compose.onNodeWithText(context.getString(R.string.access_set_up_pin_title)).performClick()
        // The digit boxes and the input lying over them are 40 dp high, not squeezed to nothing.
        compose.onNode(hasSetTextAction()).assertHeightIsEqualTo(40.dp)
    }
}
