/*
 * Robolectric tests that run LocationProvider against a NaoService whose binder is registered with
 * the shadow application, then check the Locations that reach the listener. Each test first calls
 * startedProvider, which creates the service, registers its binder, starts the provider and idles
 * the main looper. Fixes are then pushed in through engine, the looper is idled again, and the
 * Locations gathered in fixes are checked. unbind runs after every test, so the global
 * NaoServiceManager is stopped before the next test starts.
 */
package nao.service

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.location.Location
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.telmeno.naosdk.api.LocationFix
import com.telmeno.naosdk.api.LoggerNaoLocationListener
import com.telmeno.naosdk.api.external.NAOERRORCODE
import com.telmeno.naosdk.api.external.NAOLocationListener
import com.telmeno.naosdk.api.external.TNAOFIXSTATUS
import com.telmeno.naosdk.managers.NaoService
import com.telmeno.naosdk.managers.NaoServiceManager
import org.junit.After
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
class NaoPositioningTest {

    /**
     * JUnit builds a fresh instance for each test, so fixes and listener start empty every time.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val fixes = mutableListOf<Location>()
    private val listener = object : NAOLocationListener {
        override fun onEnterSite(siteName: String) {}
        override fun onError(code: NAOERRORCODE, message: String) {}
        override fun onExitSite(siteName: String) {}
        // Only location changes are recorded; the other callbacks are ignored.
        override fun onLocationChanged(location: Location) { fixes += location }
        override fun onLocationStatusChanged(status: TNAOFIXSTATUS) {}
    }

    /** The system binds the declared NaoService: its binder is what every binding receives. */
    private fun startedProvider(listener: NAOLocationListener = this.listener): LocationProvider {
        // The service must be created before onBind so that it can hand out its binder.
        val binder = Robolectric.buildService(NaoService::class.java).create().get()
            .onBind(Intent(app, NaoService::class.java))
        // Without this mapping the shadow application has no binder to return when the provider
        // binds NaoService, and it would never connect.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, NaoService::class.java), binder)
        val provider = LocationProvider(app, NaoService::class.java, "api-key", listener, null)
        provider.start()
        // Runs the posted connection callbacks, so engine is reachable and positioning has started
        // when this returns.
        shadowOf(Looper.getMainLooper()).idle()
        return provider
    }

    /**
     * A getter, so the manager is looked up again on each use through the service that is
     * currently bound.
     */
    private val engine get() = NaoServiceManager.getService().naoContext.serviceManager

    @After
    fun unbind() = NaoServiceManager.stopService()

    @Test
    fun startsPositioningHandsFixesToTheListenerAndStops() {
        val provider = startedProvider()
        assertTrue(engine.isPositioning)

        // Traced by the asserts below: the second and third arguments are longitude and latitude,
        // the sixth is accuracy and the seventh is bearing.
        engine.deliverFix(LocationFix(1_000, 2.35, 48.85, 35.0, 1.5, 12.5, 90.0, true, false))
        // Lets any posted listener calls run before fixes is read.
        shadowOf(Looper.getMainLooper()).idle()

        // single fails if no fix arrived or if more than one did.
        val location = fixes.single()
        assertEquals(48.85, location.latitude, 1e-9)
        assertEquals(2.35, location.longitude, 1e-9)
        assertEquals(12.5f, location.accuracy)
        assertEquals(90f, location.bearing)
        assertEquals("NAOSDK", location.provider)

        provider.stop()
        // Stopping also goes through the looper, so the looper is idled before isPositioning is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(engine.isPositioning)
    }

    @Test
    fun foldsHeadingsStripsTheLimitedAccuracyOffsetAndMarksTheFixKind() {
        val provider = startedProvider()
        engine.deliverFix(LocationFix(1, 0.0, 0.0, 12.0, 0.0, 1_012.5, -90.0, false, true))
        engine.deliverFix(LocationFix(2, 0.0, 0.0, 12.0, 0.0, 0.0, 450.0, false, false))
        engine.deliverFix(LocationFix(3, 0.0, 0.0, 12.0, 0.0, 5.0, 800.0, true, true))
        shadowOf(Looper.getMainLooper()).idle()

        // Takes the first three fixes in delivery order.
        val (onGraph, outdoor, indoor) = fixes
        // An accuracy of 1012.5 is expected to come out as 12.5, with 1000 removed.
        assertEquals(12.5f, onGraph.accuracy)
        // A bearing of -90 is expected to fold to 270.
        assertEquals(270f, onGraph.bearing)
        // The two trailing flags, false and true, are expected to mark this fix with a vertical
        // accuracy of -500.
        assertEquals(-500f, onGraph.verticalAccuracyMeters)
        assertTrue(onGraph.hasAltitude())

        // An accuracy of 0.0 is expected to give no accuracy at all, and both flags false give a
        // vertical accuracy of -1000.
        assertFalse(outdoor.hasAccuracy())
        // A bearing of 450 is expected to fold to 90.
        assertEquals(90f, outdoor.bearing)
        assertEquals(-1000f, outdoor.verticalAccuracyMeters)
        assertFalse(outdoor.hasAltitude())

        // A bearing of 800 is expected to give no bearing at all, not a folded 80.
        assertFalse(indoor.hasBearing())
        assertEquals(0f, indoor.verticalAccuracyMeters)

        // The last known location is the latest fix, the one with time 3.
        assertEquals(3L, provider.lastKnownLocation.time)
    }

    @Test
    fun tellsALoggingListenerOnceTenFixesHaveLimitedAccuracy() {
        var limited = 0
        // Delegating to listener keeps fixes collecting while the logger's own callbacks are
        // overridden.
        val logging = object : LoggerNaoLocationListener(), NAOLocationListener by listener {
            override fun NotifyWifiAPsNumberUpdate(count: Int) {}
            override fun NotifyBleBeaconsNumberUpdate(count: Int) {}
            override fun deviceHasLimitedAccuracy() { limited++ }
        }
        startedProvider(logging)
        // Twelve fixes, timed 0 to 11, all carry the 1012.5 accuracy with its offset.
        repeat(12) { engine.deliverFix(LocationFix(it.toLong(), 2.35, 48.85, 35.0, 0.0, 1_012.5, 0.0, true, false)) }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(12, fixes.size)
        // Exactly one call is expected: one, not one for each limited fix after the tenth.
        assertEquals(1, limited)
    }

    @Test
    fun hasNoLastKnownLocationBeforeAFix() {
        // Nothing is known until a fix arrives.
        assertNull(startedProvider().lastKnownLocation)
    }
}
