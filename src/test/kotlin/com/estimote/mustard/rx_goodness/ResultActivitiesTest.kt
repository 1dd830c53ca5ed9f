/*
 * Runs two helper activities under Robolectric and checks what each hands back. The result
 * activity takes a wrapped intent and a request code, starts the intent for a result and pushes
 * the one answer into the subject held by the component in ComponentHolder. The holder must
 * therefore be set before the activity is built. The permission activity asks for one permission
 * and turns the answer into its own result code.
 */
package com.estimote.mustard.rx_goodness

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.core.app.ActivityCompat
import androidx.test.core.app.ApplicationProvider
import com.estimote.mustard.rx_goodness.rx_activity_result.RxResultActivity
import io.reactivex.subjects.PublishSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import rxresult.di.ActivityComponent
import rxresult.di.ComponentHolder
import rxresult.model.ActivityResult

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResultActivitiesTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun forgetComponent() {
        // ComponentHolder.instance is shared state; clearing it after each test keeps a leftover
        // component away from the test that expects none.
        ComponentHolder.instance = null
    }

    @Test
    fun rxResultActivityStartsTheWrappedIntentAndPublishesItsOneResult() {
        val results = PublishSubject.create<ActivityResult>()
        // The observer subscribes before anything is published, because a PublishSubject does not
        // replay earlier values.
        val seen = results.test()
        ComponentHolder.instance = ComponentHolder(ActivityComponent(results))
        val wrapped = Intent(Intent.ACTION_PICK)
        val activity = Robolectric.buildActivity(RxResultActivity::class.java, Intent(app, RxResultActivity::class.java)
            .putExtra("SRC_INTENT", wrapped).putExtra("SRC_REQUEST_CODE", 7)).setup().get()

        // setup alone makes the activity start the wrapped intent with request code 7.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, started.intent.action)
        assertEquals(7, started.requestCode)
        val data = Intent().putExtra("picked", "item")
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data)

        // single fails unless exactly one result was published.
        val result = seen.values().single()
        assertEquals(7, result.requestCode)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("item", result.data.getStringExtra("picked"))
        assertTrue(activity.isFinishing)
    }

    @Test(expected = IllegalStateException::class)
    fun rxResultActivityNeedsItsComponent() {
        // Without the holder set, creating the activity must throw IllegalStateException.
        Robolectric.buildActivity(RxResultActivity::class.java).create()
    }

    private fun permissionActivity(): Activity {
        // The activity class is looked up by name and cast to a plain Activity class so
        // Robolectric can build it.
        val type = Class.forName("com.estimote.mustard.rx_goodness.rx_requirements_wizard.RequestPermissionActivity")
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(type as Class<Activity>, Intent().putExtra("PERMISSION_TO_REQUEST", Manifest.permission.CAMERA))
            .setup().get()
    }

    @Test
    fun requestPermissionActivityAsksForThePermissionAndHandsBackTheAnswer() {
        val granted = permissionActivity()
        val request = shadowOf(granted).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        assertEquals(1001, request.requestCode)
        (granted as ActivityCompat.OnRequestPermissionsResultCallback)
            .onRequestPermissionsResult(1001, arrayOf(Manifest.permission.CAMERA), intArrayOf(0))
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(granted).resultCode)
        assertTrue(granted.isFinishing)

        val denied = permissionActivity()
        (denied as ActivityCompat.OnRequestPermissionsResultCallback)
            .onRequestPermissionsResult(1001, arrayOf(Manifest.permission.CAMERA), intArrayOf(-1))
        assertEquals(Activity.RESULT_CANCELED, shadowOf(denied).resultCode)
        assertTrue(denied.isFinishing)
    }
}
