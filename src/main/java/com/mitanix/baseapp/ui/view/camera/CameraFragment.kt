/*
 * Shows a camera preview and saves a JPEG when the shutter button is clicked or a
 * "key_event_action" local broadcast arrives. Once the camera provider is ready, onViewCreated
 * binds preview and capture to the view lifecycle and only then sets imageCapture. Both shutter
 * paths call takePhoto, which does nothing before that point. The saved file is passed to the
 * hosting CameraActivity's returnPhoto.
 */
package com.mitanix.baseapp.ui.view.camera

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.mitanix.baseapp.R
import java.io.File

/**
 * The camera inside CameraActivity: the preview of the back camera (the front one when forced),
 * a shutter button, and the volume-down key, which CameraActivity sends as a local broadcast, as a
 * second shutter. The photo is saved in CameraActivity's photo directory and handed back through
 * CameraActivity.returnPhoto.
 */
class CameraFragment : Fragment(R.layout.fragment_camera) {
    /**
     * Non-null only after a camera was bound; it stays null when the provider fails or the chosen
     * camera is missing.
     */
    private var imageCapture: ImageCapture? = null

    private val keyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = takePhoto()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.shutter_button).setOnClickListener { takePhoto() }
        val providerFuture = ProcessCameraProvider.getInstance(requireContext())
        // The listener runs on the main thread after the provider future completes, which can be
        // after the fragment was removed.
        providerFuture.addListener({
            // Without a usable camera (or the one asked for) the screen stays without preview and shutter.
            val provider = runCatching { providerFuture.get() }.getOrNull() ?: return@addListener
            // Once the fragment is removed, requireContext and viewLifecycleOwner could no longer
            // be used below.
            if (!isAdded) return@addListener
            val front = arguments?.getBoolean(ARG_FORCE_FRONT_CAMERA) == true
            val selector = if (front) CameraSelector.DEFAULT_FRONT_CAMERA else CameraSelector.DEFAULT_BACK_CAMERA
            if (!provider.hasCamera(selector)) return@addListener
            val preview = Preview.Builder().build()
            preview.setSurfaceProvider(view.findViewById<PreviewView>(R.id.camera_preview).surfaceProvider)
            val capture = ImageCapture.Builder().build()
            // Clears use cases bound earlier on the process-wide provider, so this fragment's
            // preview and capture are the only ones bound.
            provider.unbindAll()
            // Binding to viewLifecycleOwner stops the camera when the view is destroyed.
            provider.bindToLifecycle(viewLifecycleOwner, selector, preview, capture)
            imageCapture = capture
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    override fun onStart() {
        super.onStart()
        // The receiver listens only between onStart and onStop, so the broadcast shutter works
        // only while the fragment is started.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(keyReceiver, IntentFilter("key_event_action"))
    }

    override fun onStop() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(keyReceiver)
        super.onStop()
    }

    private fun takePhoto() {
        val capture = imageCapture ?: return
        // Each photo is named by the current time in milliseconds inside CameraActivity's photo
        // directory.
        val file = File(CameraActivity.getPhotoDirectory(requireContext()), "${System.currentTimeMillis()}.jpg")
        capture.takePicture(ImageCapture.OutputFileOptions.Builder(file).build(), ContextCompat.getMainExecutor(requireContext()),
            object : ImageCapture.OnImageSavedCallback {
                // If the fragment is no longer attached to a CameraActivity, the saved file is not
                // handed on.
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    (activity as? CameraActivity)?.returnPhoto(file)
                }

                override fun onError(exception: ImageCaptureException) {
                    exception.printStackTrace()
                    // context is null once the fragment is detached, and then the failure reaches
                    // only the stack trace.
                    context?.let { Toast.makeText(it, "Could not save the photo", Toast.LENGTH_SHORT).show() }
                }
            })
    }

    companion object {
        private const val ARG_FORCE_FRONT_CAMERA = "force_front_camera"

        fun newInstance(forceFrontCamera: Boolean) = CameraFragment().apply {
            arguments = bundleOf(ARG_FORCE_FRONT_CAMERA to forceFrontCamera)
        }
    }
}
