/*
 * Runs the QR scanner activity against the backend rule's local server. Before each activity is
 * created, a ScanManager built on a Retrofit QPointApi is registered in ComponentRegistry. Every
 * outcome the activity reports then appears on that manager's results stream. A decoded code leads
 * to a call that the server records, while a refused camera permission or a back press is reported
 * as ON_BACK_PRESSED.
 */
package com.futuremind.qpointsdk.qrscan

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import backend.BackendRule
import com.futuremind.qpointsdk.api.QPointApi
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import qpoint.di.ComponentRegistry
import qpoint.di.ScannerComponentImpl
import qpoint.manager.ScanManager
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScannerActivityTest {

    @get:Rule
    val backend = BackendRule("backend/qpoints.json")

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun manager(): ScanManager {
        // The API points at the rule's server with scalar conversion and RxJava 2 calls; the
        // trailing slash is added because Retrofit requires a base URL to end in one.
        val api = Retrofit.Builder().baseUrl(backend.server.url() + "/")
            .addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(QPointApi::class.java)
        // Registering the component is what lets the activity reach this same manager, so manager
        // must be called before the activity is built.
        return ScanManager(api).also { ComponentRegistry.component = ScannerComponentImpl(it) }
    }

    @Test
    fun aScannedCodeIsRecordedByTheQrPointApi() {
        // The permission is granted before setup, so the activity starts with camera access
        // already in place.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val results = manager().results().test()
        val activity = Robolectric.buildActivity(ScannerActivity::class.java).setup().get()

        // The decoded text is a scan URL naming point P-17. The server must store one record whose
        // code path value is P-17, and the results stream must carry a value containing it.
        activity.mScannerView.decoded(Result(backend.server.url() + "/api/v1/qpoints/P-17/scans", null, null, BarcodeFormat.QR_CODE))

        assertTrue(activity.isFinishing)
        results.awaitCount(1).assertValueCount(1)
        assertTrue(results.values().single().contains("P-17"))
        assertEquals("P-17", backend.server.collection("qpoints/{code}/scans").records.single().get("code").asString)
    }

    @Test
    fun leavingOrRefusingTheCameraReportsABackPress() {
        val results = manager().results().test()
        val refused = Robolectric.buildActivity(ScannerActivity::class.java).setup().get()
        refused.onRequestPermissionsResult(1, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(refused.isFinishing)
        assertEquals(app.getString(eu.dralania.cde.pragastudios.R.string.permission_camera_toast), ShadowToast.getTextOfLatestToast())

        Robolectric.buildActivity(ScannerActivity::class.java).setup().get().onBackPressed()
        // Both activities report, the refused one and the backed-out one, so two identical values
        // arrive; awaitCount waits up to 1000 ms for them.
        results.awaitCount(2, { }, 1000).assertValues("ON_BACK_PRESSED", "ON_BACK_PRESSED")
    }
}
