/*
 * Drives the beacon-region logic on the Robolectric application with real SharedPrefsAreaStore
 * state. AreaStateController records beacon entries and decides on exit,
 * BeaconCheckLostAlarmReceiver checks beacon timestamps and either reschedules its alarm or ends
 * the region, and WakeUpReceiver reacts to scan results. One listener counts exits through
 * WakeUpScanner's static listener list. newProcess empties that list and resets the receivers'
 * static fields before each test, so no test sees objects left by another.
 */
package com.telmeno.models

import android.app.AlarmManager
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import beacon.WakeUpScanner
import com.telmeno.naosdk.controllers.WakeUpReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import wakeup.ExitRegionScheduler
import wakeup.WakeUpListener

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BeaconLostAlarmTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val store = SharedPrefsAreaStore(app)
    private var exits = 0
    /**
     * Each exit the scanner reports adds one to exits.
     */
    private val listener = WakeUpListener { exits++ }

    /** The receivers keep the process's context in statics: each test is a new process here. */
    @Before
    fun newProcess() {
        WakeUpScanner.listeners.clear()
        for ((owner, field) in listOf(ExitRegionScheduler::class.java to "instance",
                BeaconCheckLostAlarmReceiver::class.java to "controller",
                BeaconCheckLostAlarmReceiver::class.java to "scheduler",
                BeaconCheckLostAlarmReceiver::class.java to "regionMonitor")) {
            // Each named static field is set to null by reflection; getDeclaredField throws
            // NoSuchFieldException if a name no longer exists.
            owner.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
    }

    /**
     * The shadow's next pending alarm, or null when none is left.
     */
    private fun nextAlarm() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm

    @Test
    fun aBeaconUnheardForTheExitTimeEndsTheRegionElseTheCheckIsRescheduled() {
        WakeUpScanner(app).startWakeUpBackgroundScan(listener)
        WakeUpScanner.setInsideBeaconRegion(app, true)
        // An entry 10 s ago for the first beacon returns true.
        assertTrue(AreaStateController(store).onBeaconEntered("AA:BB:CC:DD:EE:01", System.currentTimeMillis() - 10_000))

        BeaconCheckLostAlarmReceiver().onReceive(app, Intent())
        assertEquals(0, exits)
        assertTrue(WakeUpScanner.isInsideBeaconRegion(app))
        // At 10 s old the beacon still counts as present: no exit, and the receiver schedules its
        // own alarm again.
        assertEquals(BeaconCheckLostAlarmReceiver::class.java.name, shadowOf(nextAlarm()!!.operation).savedIntent.component!!.className)

        // Worked: at 181 s old the exit time is passed, whatever it is between 10 s and 181 s, so
        // one exit follows, the region is left and no alarm remains.
        store.setBeaconTimestamp("AA:BB:CC:DD:EE:01", System.currentTimeMillis() - 181_000)
        BeaconCheckLostAlarmReceiver().onReceive(app, Intent())
        assertEquals(1, exits)
        assertFalse(WakeUpScanner.isInsideBeaconRegion(app))
        assertNull(nextAlarm())
    }

    @Test
    fun scanResultsWithWakeUpOffStopTheBackgroundScan() {
        WakeUpScanner.setInsideBeaconRegion(app, true)
        WakeUpReceiver().onReceive(app, Intent("event_new_scan_result"))
        // Without a callback type the region stays.
        assertTrue(WakeUpScanner.isInsideBeaconRegion(app))

        WakeUpReceiver().onReceive(app, Intent("event_new_scan_result").putExtra("android.bluetooth.le.extra.CALLBACK_TYPE", 1))
        // With the callback type set to 1, the receiver leaves the region and records the exit in
        // the store.
        assertFalse(WakeUpScanner.isInsideBeaconRegion(app))
        assertTrue(store.isExitTriggered)
    }

    @Test
    fun enterFiresOnceForTheFirstBeaconAndExitNeedsEveryBeaconOutside() {
        val controller = AreaStateController(store)
        assertTrue(controller.onBeaconEntered("A", 1L))
        // Only the first entry returns true; later beacons join silently.
        assertFalse(controller.onBeaconEntered("B", 2L))
        store.setBeaconState("A", 2)
        assertFalse(controller.shouldTriggerExit())
        store.setBeaconState("B", 2)
        // Exit needs state 2 on every beacon: with A alone it stays false, with B too it turns
        // true.
        assertTrue(controller.shouldTriggerExit())
        // The exit fires once; a repeat call is false until clearStates lets a new first entry
        // fire again.
        assertFalse(controller.shouldTriggerExit())
        controller.clearStates()
        assertTrue(controller.onBeaconEntered("C", 3L))
    }
}
