package eu.dralania.cde

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.nfc.NfcAdapter
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import accessapi.AccessApi
import app.access.command.LogWriter
import app.access.command.SdkConfig
import app.auth.SignInTestApp
import app.client.base.common.ServerConfig
import app.common.feature.access.fragment.AccessFragment
import backend.BackendRule
import com.mitanix.library_access.DralaniaAccess
import com.mitanix.library_access.domain.entity.CardProvider
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.library_logger.DralaniaLogger
import com.mitanix.library_logger.api.LogApi
import com.mitanix.library_logger.entity.LogComponent
import com.selbevia.origo.OrigoMobileKeysImpl
import com.selbevia.origo.api.OrigoMobileKey
import com.selbevia.origo.api.OrigoMobileKeysApi
import eu.dralania.cde.access.activity.AccessActivity
import eu.dralania.cde.access.model.AccessProvider
import eu.dralania.cde.access.service.PostIssueCardService
import eu.dralania.cde.access.service.PutActivateCardService
import eu.dralania.cde.access.view.AccessCardView
import eu.dralania.cde.pragastudios.R
import eu.dralania.cde.profile.service.user.GetUserCardsService
import eu.dralania.sharryaccess.domain.entity.CardState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import retrofit2.Retrofit
import java.time.Duration
import java.util.concurrent.Callable
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HidAccessTest {
    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule("backend/hid-access.json")
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val services = RequestServices(GetUserCardsService::class.java, PostIssueCardService::class.java, PutActivateCardService::class.java)

    @Before
    fun phoneReady() {
        // Location, NFC and Bluetooth are on, as the card needs them.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        ServerConfig.accessProvider = AccessProvider.HID
        DralaniaAccess.cardState.value = CardState.RevokedState
        // The remote log, which the card view's model writes to; it keeps its database for the whole run.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        DralaniaLogger.init(app, Retrofit.Builder().baseUrl("http://127.0.0.1:9/").build().create(LogApi::class.java), version = "2.0.9 (41)", databaseEncryptionKey = "key") { "" }
        val earlier = logged()
        onLogThread { DralaniaLogger.logDaoInstance.deleteLogItems(earlier) }
    }

    private val logThread = Executors.newSingleThreadExecutor()
    private fun <T> onLogThread(job: () -> T): T = logThread.submit(Callable { job() }).get()
    private fun logged() = onLogThread { DralaniaLogger.logDaoInstance.getAllLogItems().map { it.logItem } }
    private fun nfcLog() = logged().filter { it.subComponent == LogComponent.ACCESS && it.message.startsWith("NFC") }.sortedBy { it.timestamp }.map { it.message }

    @After
    fun reset() {
        ServerConfig.accessProvider = null
        backend.server.collection("users").find("2").remove("_cards")
        signOut()
        // No access library is left started, as in a new process: a later sign-out would stop its SDK start-up, which throws (README).
        DralaniaAccess::class.java.getDeclaredField("accessConfig").set(null, null)
    }

    private fun open(email: String): AccessFragment {
        signIn(backend, email, "pw")
        val screen = Robolectric.buildActivity(AccessActivity::class.java, AccessActivity.createIntent(app)).setup().get()
        val fragment = screen.supportFragmentManager.findFragmentByTag(AccessFragment.TAG) as AccessFragment
        services.runUntil { fragment.cardView.accessCard != null }
        return fragment
    }

    private val AccessCardView.message get() = messageText.text.toString().takeIf { messageLayout.visibility == View.VISIBLE }

    /** The screen opened by its intent shows the user's card as the server lists it. */
    @Test
    fun showsTheUsersCard() {
        val card = open("anna@lakeview.example").cardView
        assertEquals("#40751", card.cardNumber.text.toString())
        assertEquals(View.VISIBLE, card.cardLayout.visibility)
        assertEquals("Anna Novak", card.userName.text.toString())
        assertEquals(View.GONE, card.generateLayout.visibility)
    }

    /** A user without a card generates one: issued, its invitation redeemed by the reader SDK, whose key is then activated. */
    @Test
    @Config(application = SignInTestApp::class)
    fun generatesAVirtualCard() {
        // The access library as the app starts it for HID, without the SDK's start-up (it stops at the HCE listener, README).
        BuildingConfig.accessFeatureAvailable = false
        DralaniaAccess.initAccessLibrary(Retrofit.Builder().baseUrl("http://127.0.0.1:9/").build().create(AccessApi::class.java),
            SdkConfig(listOf(CardProvider.hid), true, listOf("1"), "demotenant", "2.0.9 (41)", 20009041), LogWriter { _, _, _, _ -> },
            app.getSharedPreferences("access", Context.MODE_PRIVATE), "demotenant", "access", R.drawable.ic_splash,
            R.string.access_label_open_door, R.string.access_label_running, 0, 0, 0, 0, { "2" }, { null })
        val fragment = open("ben@lakeview.example")
        val card = fragment.cardView
        assertEquals(View.VISIBLE, card.generateLayout.visibility)
        card.generateAction.performClick()
        services.runUntil { fragment.invitationCode != null }
        assertEquals(fragment.invitationCode, backend.server.collection("users").find("2")["_invitation_code"].asString)
        // The SDK's endpoint is set up with the invitation; the key server then delivers the card's key to it.
        (OrigoMobileKeysApi.getInstance().getMobileKeysInstance() as OrigoMobileKeysImpl).provisionKey(OrigoMobileKey("90123", true, null, null))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        services.runUntil { backend.server.collection("users").find("2").has("_cards") && fragment.invitationCode == null }
        assertEquals("90123", backend.server.collection("users").find("2").getAsJsonArray("_cards")[0].asJsonObject["card_nr"].asString)
        services.runUntil { card.accessCardState == AccessCardView.AccessCardState.INFO && card.cardLayout.visibility == View.VISIBLE }
        assertEquals("#90123", card.cardNumber.text.toString())
        assertTrue(card.isCardActive)
    }

    /** A card the server will not issue: the user is told why and may try again. */
    @Test
    fun refusedIssueOffersToGenerateAgain() {
        val fragment = open("ben@lakeview.example")
        // Meanwhile a virtual card was issued to the user on another phone.
        backend.server.collection("users").find("2").add("_cards", com.google.gson.JsonParser.parseString("""[{"card_nr": "777", "type": "virtual"}]"""))
        fragment.cardView.generateAction.performClick()
        services.runUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("You already have a virtual card.", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, fragment.cardView.generateLayout.visibility)
    }

    /** The reader SDK's card states and the phone's adapters decide what the card shows; NFC changes go to the remote log. */
    @Test
    fun cardStatesAndAdapters() {
        val card = open("anna@lakeview.example").cardView
        DralaniaAccess.cardState.postValue(CardState.BlockedState)
        services.runUntil { card.message != null }
        assertEquals(app.getString(R.string.access_label_revoked), card.message)
        DralaniaAccess.cardState.postValue(CardState.EmptyState)
        services.runUntil { card.generateLayout.visibility == View.VISIBLE }
        // NFC turned off: the card view hears it and says so.
        DralaniaAccess.cardState.postValue(CardState.RevokedState)
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(false)
        app.sendBroadcast(Intent(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED))
        services.runUntil { card.message == app.getString(R.string.access_nfc_off) }
        services.runUntil { nfcLog().size == 3 }
        assertEquals(listOf("NFC turned off", "NFC turned on", "NFC turned off"), nfcLog())
    }
}
