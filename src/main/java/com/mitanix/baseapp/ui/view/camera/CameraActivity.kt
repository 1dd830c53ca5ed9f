/*
 * Hosts a camera fragment in full screen and hands a captured photo back to the caller as a
 * result. The launching intent's boolean extra picks the front camera. The close button finishes
 * without a result. `returnPhoto` sets RESULT_OK with the file's Uri and finishes. Volume-down
 * presses are relayed as a local broadcast, and the system bars are re-hidden after every resume.
 */
package com.mitanix.baseapp.ui.view.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.mitanix.baseapp.R
import java.io.File

class CameraActivity : AppCompatActivity(R.layout.activity_camera)
{
    companion object
    {
        // Falls back to the internal files directory when no external media directory is usable.
        fun getPhotoDirectory(context: Context): File
        {
            val applicationContext = context.applicationContext
            val externalMediaDirs = context.externalMediaDirs
            // An empty externalMediaDirs array gives null here, so the internal files directory is
            // used.
            val mediaDir = externalMediaDirs.firstOrNull()?.let()
            {
                File(it, applicationContext.resources.getString(R.string.photo_directory_name)).apply { mkdirs() }
            }

            // mkdirs returns false when the folder already exists, so exists() rather than that
            // return value decides whether the media folder is used.
            return if (mediaDir != null && mediaDir.exists()) mediaDir else applicationContext.filesDir
        }

        private fun finishOnClick(activity: CameraActivity, view: View)
        {
            activity.finish()
        }

        private fun hideSystemUi(activity: CameraActivity)
        {
            // With the sticky immersive flag, bars shown by a swipe hide again by themselves and
            // no visibility callback fires.
            activity.contentFrame.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LOW_PROFILE
        }
    }

    /**
     * Lazy because the layout passed to the constructor is only set during super.onCreate, so this
     * must not be read before then.
     */
    private val contentFrame: FrameLayout by lazy { findViewById(R.id.camera_container) }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // The fragment goes into the container under the tag "cameraFragment". Without the extra
        // the flag is false.
        supportFragmentManager.beginTransaction().replace(contentFrame.id, CameraFragment.newInstance(intent.getBooleanExtra("extra_force_front_camera", false)), "cameraFragment").commit()
        findViewById<View>(R.id.close_button).setOnClickListener { finishOnClick(this, it) }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean
    {
        val handled = when (keyCode)
        {
            // Volume-down presses are broadcast locally instead of changing the volume.
            KeyEvent.KEYCODE_VOLUME_DOWN ->
            {
                // Receivers registered for "key_event_action" read the key code from
                // "key_event_extra".
                Intent("key_event_action").apply()
                {
                    putExtra("key_event_extra", keyCode)
                }.also()
                { intent ->
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                }

                // Returning true consumes the press. Every other key goes to the default handling.
                true
            }

            else -> super.onKeyDown(keyCode, event)
        }

        return handled
    }

    override fun onResume()
    {
        super.onResume()
        // Posted on the view's handler, so the flags are applied on the main thread 500 ms after
        // each resume.
        contentFrame.postDelayed({ hideSystemUi(this) }, 500L)
    }

    fun returnPhoto(photoFile: File)
    {
        setResult(Activity.RESULT_OK, Intent().apply { data = Uri.fromFile(photoFile) })
        finish()
    }
}
