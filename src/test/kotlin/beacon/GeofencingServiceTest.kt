/*
 * Drives the wake-up registration of the geofencing SDK and GeofencingService under Robolectric,
 * recording each status and message that the registration listener reports. The first test grants
 * location and Bluetooth-scan permissions and enables Bluetooth. It then puts one site into
 * INAOServiceManager's static site lists, enables on-site wake-up and waits on the main looper for
 * the answer. The second test registers an empty geofence list directly. forgetSite empties the
 * static lists after every test so that no site carries over into the next.
 */
package beacon

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.features.FeatureScreenTest.Companion.idleUntil
import com.telmeno.helpers.PrefHelper
import com.telmeno.naosdk.api.GeofenceOS
import com.telmeno.naosdk.api.INAOServiceManager
import com.telmeno.naosdk.api.external.NAOServicesConfig
import com.telmeno.naosdk.api.external.NAOWakeUpNotifier
import com.telmeno.naosdk.api.external.NAOWakeUpRegistrationListener
import com.telmeno.naosdk.api.external.TNAOWAKEUP_REGISTER_STATUS
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Only its class is handed to enableOnSiteWakeUp. Entering a beacon area does nothing here.
 */
class SiteNotifier : NAOWakeUpNotifier() {
    override fun onEnterBeaconArea() {}
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GeofencingServiceTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val statuses = mutableListOf<Pair<TNAOWAKEUP_REGISTER_STATUS, String>>()
    /**
     * Every status is appended together with its message, so single() and list equality can check
     * that exactly one arrived.
     */
    private val listener = NAOWakeUpRegistrationListener { status, message -> statuses += status to message }

    @After
    fun forgetSite() {
        INAOServiceManager.siteUuids.clear()
        INAOServiceManager.siteGeofences.clear()
    }

    /** Play services' answer arrives on another thread, then on the main looper. */
    private fun settle() = idleUntil { statuses.isNotEmpty() }

    @Test
    fun onSiteWakeUpRegistersTheBeaconScanWhenPlayServicesCannotTakeTheGeofences() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.BLUETOOTH_SCAN)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        INAOServiceManager.siteUuids += "e2c56db5dffb48d2b060d0f5a71096e0"
        INAOServiceManager.siteGeofences += GeofenceOS("site_a", 48.85, 2.35, 150f)

        NAOServicesConfig.enableOnSiteWakeUp(app, "app-key", SiteNotifier::class.java, listener)
        settle()

        // Exactly one status arrives: the geofence registration fails and falls back to site
        // events only.
        val (status, message) = statuses.single()
        assertEquals(TNAOWAKEUP_REGISTER_STATUS.REGISTERED_SITES_EVENTS, status)
        assertTrue(message, message.startsWith("geofences_provider registering failed"))
        assertTrue(message.endsWith("- Only Sites events will be send"))
        // After the fallback, the preference background_scan_receiver names the ExitRegionHandler
        // class.
        assertEquals("com.telmeno.models.ExitRegionHandler", PrefHelper.get(app, "background_scan_receiver", null))
        assertFalse(GeofencingService(app).hasGpsGeofences())
    }

    @Test
    fun anEmptySiteListIsAnError() {
        // There is no settle here, because the empty list is answered at once, before
        // registerGPSGeofences returns.
        GeofencingService(app).apply { setWakeUpListener(listener) }.registerGPSGeofences(arrayListOf(), "geofences_provider")
        assertEquals(listOf(TNAOWAKEUP_REGISTER_STATUS.REGISTER_ERROR to "No GPS Geofences to register ..."), statuses)
    }
}
