/*
 * Drives geofence transition broadcasts through GeofenceTransitionReceiver and the
 * GeofenceTransition intent service, and checks the intent each one starts for
 * AndroidGeofencingService. transition builds the broadcast, and receive delivers it and returns
 * the next service start that the shadow application recorded, or null when nothing was started.
 * Where a start is expected, that same intent is fed to an AndroidGeofencingService built by
 * Robolectric. The test then reads the inside_geofence_area preference the service leaves behind.
 */
package com.telmeno.models

import android.app.Application
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.location.Geofence
import com.telmeno.helpers.PrefHelper
import com.telmeno.naosdk.controllers.AndroidGeofencingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GeofenceTransitionTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The broadcast Play services sends for a geofence transition. */
    private fun transition(type: Int, vararg ids: String) = Intent("android.intent.action.event_new_geofence_transition").apply {
        putExtra("com.google.android.location.intent.extra.transition", type)
        // The list extra is an ArrayList of byte arrays, one per id, and each array holds one
        // Geofence marshalled through a Parcel.
        putExtra("com.google.android.location.intent.extra.geofence_list", ArrayList(ids.map { id ->
            val geofence = Geofence.Builder().setRequestId(id).setCircularRegion(48.85, 2.35, 150f)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).setExpirationDuration(-1).build()
            val parcel = Parcel.obtain()
            (geofence as Parcelable).writeToParcel(parcel, 0)
            // marshall copies the parcel's bytes into a new array, so the parcel can be recycled
            // before also hands that array back.
            parcel.marshall().also { parcel.recycle() }
        }))
    }

    private fun receive(intent: Intent): Intent? {
        GeofenceTransitionReceiver().onReceive(app, intent)
        // nextStartedService removes the start it returns, so each start is seen only once, and
        // null comes back when none is left.
        return shadowOf(app).nextStartedService
    }

    @Test
    fun enteringASiteStartsTheGeofencingServiceWhichMarksTheDeviceInside() {
        // The enter carries site_a and sites_metacircle, but only site_a reaches the service's
        // geofences list.
        val started = receive(transition(Geofence.GEOFENCE_TRANSITION_ENTER, "site_a", "sites_metacircle"))!!
        assertEquals(AndroidGeofencingService::class.java.name, started.component!!.className)
        assertEquals("enter", started.getStringExtra("event"))
        assertEquals(arrayListOf("site_a"), started.getStringArrayListExtra("geofences"))

        // create and then startCommand(0, 1) run the service's start with the forwarded intent,
        // flags 0 and start id 1.
        Robolectric.buildService(AndroidGeofencingService::class.java, started).create().startCommand(0, 1)
        // The default of false makes this check fail unless the service really wrote true.
        assertTrue(PrefHelper.get(app, "inside_geofence_area", false))
    }

    @Test
    fun metacircleAloneEntersNothingButLeavingKeepsIt() {
        // A dwell that names only sites_metacircle starts no service at all.
        assertNull(receive(transition(Geofence.GEOFENCE_TRANSITION_DWELL, "sites_metacircle")))

        // An exit keeps sites_metacircle in its list, unlike the enter above.
        val exit = receive(transition(Geofence.GEOFENCE_TRANSITION_EXIT, "sites_metacircle"))!!
        assertEquals("exit", exit.getStringExtra("event"))
        assertEquals(arrayListOf("sites_metacircle"), exit.getStringArrayListExtra("geofences"))
        Robolectric.buildService(AndroidGeofencingService::class.java, exit).create().startCommand(0, 1)
        // The default of true makes this check fail unless the service wrote false.
        assertFalse(PrefHelper.get(app, "inside_geofence_area", true))
    }

    @Test
    fun theIntentServiceHandlesTransitionsTheSameWay() {
        // handleIntent runs the intent service's work directly, so its start can be read from the
        // shadow application straight afterwards.
        Robolectric.buildIntentService(GeofenceTransition::class.java,
            transition(Geofence.GEOFENCE_TRANSITION_EXIT, "site_a")).create().handleIntent()
        val started = shadowOf(app).nextStartedService!!
        assertEquals("exit", started.getStringExtra("event"))
        assertEquals(arrayListOf("site_a"), started.getStringArrayListExtra("geofences"))
    }

    @Test
    fun errorsAndEventlessIntentsStartNothing() {
        // An intent with gms_error_code set and an intent with no action or extras both start
        // nothing, so receive returns null for each.
        assertNull(receive(Intent().putExtra("gms_error_code", 1000)))
        assertNull(receive(Intent()))
    }
}
