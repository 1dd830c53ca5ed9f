/*
 * Checks the camera host activity. It places a CameraFragment under the tag cameraFragment and
 * turns a volume-down key press into a local broadcast carrying the key code. It also hands a
 * photo file back as an OK result holding the file's Uri, then finishes.
 */
package com.mitanix.baseapp.ui.view.camera

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CameraActivityTest {

    @Test
    fun hostsTheCameraUsesVolumeDownAsShutterAndReturnsThePhoto() {
        val activity = Robolectric.buildActivity(CameraActivity::class.java, Intent().putExtra("extra_force_front_camera", true)).setup().get()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("cameraFragment") is CameraFragment)

        val keys = mutableListOf<Int>()
        LocalBroadcastManager.getInstance(activity).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                keys += intent.getIntExtra("key_event_extra", 0)
            }
        }, IntentFilter("key_event_action"))
        // onKeyDown must return true, so the key counts as consumed.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)))
        // LocalBroadcastManager delivers through a main-looper handler, so the receiver runs only
        // after the looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(KeyEvent.KEYCODE_VOLUME_DOWN), keys)

        // The photo path is built from the activity's photo directory, and the result intent must
        // carry exactly Uri.fromFile of that path.
        val photo = File(CameraActivity.getPhotoDirectory(activity), "photo.jpg")
        activity.returnPhoto(photo)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(Uri.fromFile(photo), shadowOf(activity).resultIntent.data)
        assertTrue(activity.isFinishing)
    }
}
