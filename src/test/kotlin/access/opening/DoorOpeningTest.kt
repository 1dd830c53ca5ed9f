package access.opening

import accessapi.AccessApi
import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.access.command.AccessAction
import app.access.command.CardState
import app.access.command.LogWriter
import app.access.command.SdkConfig
import app.auth.SignInTestApp
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.component_access.ui.view.GoogleAssistantActivity
import com.mitanix.library_access.DralaniaAccess
import com.mitanix.library_access.data.json.response.BadgeDataJson
import com.mitanix.library_access.data.json.response.CardFormatJson
import com.mitanix.library_access.device.AccessBroadcastReceiver
import com.mitanix.library_access.domain.entity.SdkAccessCard
import com.mitanix.library_access.domain.entity.CardProvider
import com.mitanix.library_access_hid.HidAccessManager
import com.selbevia.origo.OrigoMobileKeysImpl
import com.selbevia.origo.api.OrigoMobileKey
import com.selbevia.origo.api.OrigoMobileKeysApi
import com.selbevia.origo.api.ble.OrigoOpeningResult
import com.selbevia.origo.api.ble.OrigoOpeningStatus
import com.selbevia.origo.api.ble.OrigoOpeningType
import com.selbevia.origo.api.ble.OrigoReader
import com.selbevia.origo.api.ble.OrigoReaderConnectionCallback
import com.selbevia.origo.api.ble.OrigoReaderConnectionListener
import eu.dralania.cde.pragastudios.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/**
 * Door opening with the HID mobile key against the reader SDK's stand-in, as far as it runs: the
 * SDK start-up stops at the HCE session listener's hidden logger name (README, "Jobs that need a
 * hidden string"), before the app's BLE result listener is registered. Its own sandbox: the SDK's stand-in keeps the
 * context of its first start, and the half-started access library left here (its API client has no converter) must
 * not reach other tests.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class, instrumentedPackages = ["dooropening"])
class DoorOpeningTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val logged = mutableListOf<String>()

    /** The access library's start as App runs it for the HID provider; it throws at the HCE listener. */
    private fun startAccess() {
        BuildingConfig.cardProviders = listOf("hid")
        BuildingConfig.accessFeatureAvailable = true
        val api = Retrofit.Builder().baseUrl("http://127.0.0.1/").build().create(AccessApi::class.java)
        assertThrows(UnsupportedOperationException::class.java) {
            DralaniaAccess.initAccessLibrary(
                api, SdkConfig(listOf(CardProvider.hid), true, listOf("lakeview-doors"), "Lakeview", "1.0", 1),
                LogWriter { _, _, message, _ -> logged += message },
                context.getSharedPreferences("access", Context.MODE_PRIVATE), "Lakeview", "access",
                R.drawable.ic_notification, R.string.salto_access_shortcut_open_door,
                R.string.access_foreground_notification_message, 0, 0, 0, 0, { "user-1" }, { null },
            )
        }
    }

    @Test
    fun openDoorBroadcastOpensTheNearestReaderOverBle() {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        startAccess()
        assertEquals(listOf("Application startup SDK | Success"), logged)
        assertTrue(HidAccessManager.isSdkInitialized())

        var setUp: Boolean? = null
        HidAccessManager.sdkManager.setupEndpoint(" ") { setUp = it }
        assertEquals(false, setUp)
        assertEquals("Endpoint setup SDK | INVALID_INVITATION_CODE | No invitation code", logged.last())
        HidAccessManager.sdkManager.setupEndpoint("1A2B-3C4D-5E6F") { setUp = it }
        assertEquals(true, setUp)
        val keys = OrigoMobileKeysApi.getInstance().getMobileKeysInstance() as OrigoMobileKeysImpl
        keys.provisionKey(OrigoMobileKey("40512345", true, null, null))

        // With background location the scan runs in the foreground, its notification offering to open.
        HidAccessManager.sdkManager.startScanning()
        shadowOf(Looper.getMainLooper()).idle()
        val controller = OrigoMobileKeysApi.getInstance().getReaderConnectionController()
        assertEquals("Open door", controller.getForegroundNotification().actions.single().title)

        val results = mutableListOf<OrigoOpeningStatus>()
        OrigoReaderConnectionCallback(context).registerReceiver(object : OrigoReaderConnectionListener {
            override fun onReaderConnectionOpened(reader: OrigoReader, type: OrigoOpeningType) {}
            override fun onReaderConnectionClosed(reader: OrigoReader, result: OrigoOpeningResult) {
                results += result.openingStatus
            }
            override fun onReaderConnectionFailed(reader: OrigoReader, type: OrigoOpeningType, status: OrigoOpeningStatus) {
                results += status
            }
        })
        controller.readerInRange(OrigoReader("Main entrance", "lakeview-doors"))
        context.sendBroadcast(Intent(context, AccessBroadcastReceiver::class.java)
            .putExtra(AccessAction.OpenDoor::class.java.simpleName, true))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(OrigoOpeningStatus.SUCCESS), results)
        // The Assistant's "open the door" opens it once more; turning the phone (the activity made again) does not.
        Robolectric.buildActivity(GoogleAssistantActivity::class.java).setup().recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, results.size)
        // The app's own result handling (BleNfcAccessController.BleListener) was never registered.
        assertNull(DralaniaAccess.openingEvent.value)
    }

    @Test
    fun cardStateFollowsTheServerWhenThePhoneHoldsNoKeyAndTheKeyWhenItDoes() {
        startAccess()
        fun badge(state: String) = BadgeDataJson(null, null, null, null, null, null, null, "b-1", null, null, "hid",
            state, "virtual", "default", null, null, CardFormatJson("f-1", null, "hid", "virtual"), null)
        val active = badge("active")
        assertEquals(CardState.DifferentDevice(active), HidAccessManager.handleNoSdkCard(active))
        // No issue was started in this process, so an inactive card is not waited for.
        assertTrue(HidAccessManager.handleNoSdkCard(badge("inactive")) is CardState.WaitingForRetryIssuing)
        assertEquals(CardState.ReadyToGenerate, HidAccessManager.handleNoSdkCard(null))
        assertEquals(
            CardState.Generated(SdkAccessCard("40512345", true, null, null), active),
            HidAccessManager.handleSdkCard(OrigoMobileKey("40512345", true, null, null), active),
        )
    }
}
