/*
 * Checks what RegisterGeofenceGPSReceiver does with a boot-completed broadcast. configuredWakeUp
 * grants the location and Bluetooth scan permissions, enables the Bluetooth adapter, adds one site
 * UUID, and stores the app key, the wake-up notifier class and an inside_geofence_area flag set to
 * true. Each test then switches the GPS provider on or off, delivers the broadcast, and reads the
 * preferences the receiver leaves.
 */
package com.telmeno.models

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import androidx.test.core.app.ApplicationProvider
import app.features.FeatureScreenTest.Companion.idleUntil
import beacon.SiteNotifier
import com.telmeno.helpers.PrefHelper
import com.telmeno.naosdk.api.INAOServiceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RegisterGeofenceGPSReceiverTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val boot = Intent(Intent.ACTION_BOOT_COMPLETED)

    /** On-site wake-up as the app left it configured before the reboot. */
    @Before
    fun configuredWakeUp() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.BLUETOOTH_SCAN)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // siteUuids lives on INAOServiceManager and so outlasts each test; forgetSite clears it
        // afterwards, because otherwise every test would append the same UUID again.
        INAOServiceManager.siteUuids += "e2c56db5dffb48d2b060d0f5a71096e0"
        PrefHelper.putSecure(app, "[naosdk]logs_app_key", "app-key")
        PrefHelper.put(app, "[naosdk]wake_up_notifier", SiteNotifier::class.java.name)
        PrefHelper.put(app, "inside_geofence_area", true)
    }

    @After
    fun forgetSite() = INAOServiceManager.siteUuids.clear()

    private fun locationOn(on: Boolean) =
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, on)

    @Test
    fun afterARebootTheWakeUpIsRegisteredAgain() {
        locationOn(true)
        RegisterGeofenceGPSReceiver().onReceive(app, boot)
        // The test waits until background_scan_receiver is set instead of reading it as soon as
        // onReceive returns. Once set, it must name ExitRegionHandler.
        idleUntil { PrefHelper.get(app, "background_scan_receiver", null) != null }
        assertEquals(ExitRegionHandler::class.java.name, PrefHelper.get(app, "background_scan_receiver", null))
        // The flag was true before the boot and must now read false; the default of true catches a
        // key that was never written.
        assertFalse(PrefHelper.get(app, "inside_geofence_area", true))
    }

    @Test
    fun withLocationOffNothingIsRegistered() {
        locationOn(false)
        RegisterGeofenceGPSReceiver().onReceive(app, boot)
        // Nothing is awaited here; idling the main looper runs whatever the broadcast posted there
        // before the checks.
        ShadowLooper.idleMainLooper()
        assertNull(PrefHelper.get(app, "background_scan_receiver", null))
        // The flag is cleared even though nothing was registered.
        assertFalse(PrefHelper.get(app, "inside_geofence_area", true))
    }
}
