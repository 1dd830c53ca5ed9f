/*
 * Gets a photo from the camera or the gallery and optionally crops it with UCrop, as shared logic
 * that an implementer wires to its own Fragment. Implementers hold the launchers, URIs, callbacks
 * and flags as state, and PhotoCaptureHelper supplies extension functions that register launchers,
 * offer a source chooser, start the camera or picker, and handle results. One launcher serves both
 * the camera activity and the gallery intent. The isCropping flag is set just before each launch
 * and decides whether a result goes to onCroppedResult or onPhotoTakenResult. A granted camera
 * permission restarts takePhoto, and a refusal does nothing.
 */
package app.photocapture

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import app.device.FilePathResolver
import app.storage.MessageNotifier
import app.ui.util.hasCameraPermission
import app.util.ifBothNonNull
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mitanix.baseapp.ui.view.camera.CameraActivity
import com.mitanix.baseapp.ui.view.view.createBottomSheet
import com.yalantis.ucrop.UCrop
import androidx.activity.result.contract.ActivityResultContracts
import eu.dralania.cde.pragastudios.R
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

interface PhotoCapture {
    /**
     * Shared by the camera and the gallery picker; registerTakePictureLauncher builds one that
     * routes successful results by isCropping.
     */
    val cameraLauncher: ActivityResultLauncher<Intent>
    val permissionLauncher: ActivityResultLauncher<String>
    /**
     * Used to retry takePhoto once permission is granted, and by handlePhotoFile to receive the
     * final file URI.
     */
    val pickCallback: ((Uri) -> Unit)?
    val isPortrait: Boolean
    /**
     * Set from isPortrait for camera launches and to false for gallery picks, then read when the
     * result arrives to pick the crop or the plain handler.
     */
    var isCropping: Boolean
    /**
     * Holds the camera output location after a launch and is replaced by the picked URI when a
     * result carries one; handlePhotoFile deletes the file behind it unless isTempKept.
     */
    var photoUri: Uri?
    var photoCallback: ((Uri) -> Unit)?
    var tempFile: File?
    val isTempKept: Boolean
    fun onCroppedResult(fragment: Fragment, data: Intent?)
    fun onPhotoTakenResult(fragment: Fragment, data: Intent?)
    fun takePhoto(
        fragment: Fragment,
        isPortrait: Boolean = false,
        onPhotoTakenOrPicked: ((Uri) -> Unit)
    )
    fun deliverFile(fragment: Fragment, file: File?)
    fun pickFromGallery(fragment: Fragment, onPhotoTakenOrPicked: (Uri) -> Unit)
    fun setPendingPick(value: Boolean)
    object PhotoCaptureHelper {
        // Like any registerForActivityResult call, this must run before the fragment reaches the
        // started state.
        fun PhotoCapture.registerPermissionLauncher(fragment: Fragment): ActivityResultLauncher<String> =
            fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted -> onPermissionResult(fragment, granted) }
        private fun PhotoCapture.onPermissionResult(fragment: Fragment, granted: Boolean) {
            // On grant the flow restarts with pickCallback, not the callback given to the original
            // launch, and nothing happens if pickCallback is null.
            if (granted) pickCallback?.let { takePhoto(fragment, isPortrait, it) }
        }
        // Prefers a real filesystem path; when the resolver throws or returns null (the !! then
        // throws), the content is streamed into a fresh cache file instead.
        private fun PhotoCapture.resolveUriToFile(fragment: Fragment, uri: Uri): File {
            return try {
                val path = FilePathResolver.getPath(fragment.requireContext(), uri)
                File(path!!)
            } catch (e: java.lang.Exception) {
                // No file path available: copy the content into a temporary file
                val inputStream = fragment.requireContext().contentResolver.openInputStream(uri)
                inputStream.use { input ->
                    val file = File(createTempImageUri(fragment).path)
                    FileOutputStream(file).use { output ->
                        val buffer = ByteArray(4 * 1024)
                        var read = 0
                        // The also stores each read count so that only the bytes filled in this
                        // pass are written; read returns -1 at end of stream.
                        while (input?.read(buffer)?.also { read = it } != -1) {
                            output.write(buffer, 0, read)
                        }
                        output.flush()
                    }
                    file
                }
            }
        }
        // Each option starts its flow and then cancels the dialog; an option missing from the
        // layout simply gets no listener.
        fun PhotoCapture.createGalleryBottomSheetDialog(fragment: Fragment): BottomSheetDialog {
            val view = fragment.layoutInflater.inflate(R.layout.photo_source_bottom_sheet, null)
            val dialog = fragment.createBottomSheet(view)
            dialog.findViewById<TextView>(R.id.take_photo_option)?.setOnClickListener { onCameraOptionClicked(fragment, dialog, it) }
            dialog.findViewById<TextView>(R.id.pick_from_gallery_option)?.setOnClickListener { onGalleryOptionClicked(fragment, dialog, it) }
            return dialog
        }
        private fun PhotoCapture.onCameraOptionClicked(
            fragment: Fragment,
            dialog: BottomSheetDialog,
            view: View
        ) {
            // Passes false for isPortrait and a forwarder that reads photoCallback only when a URI
            // arrives, not at click time.
            takePhoto(
                fragment,
                false,
                CameraCallbackForwarder(this)
            )
            dialog.cancel()
        }
        private fun PhotoCapture.onGalleryOptionClicked(
            fragment: Fragment,
            dialog: BottomSheetDialog,
            view: View
        ) {
            pickFromGallery(
                fragment,
                GalleryCallbackForwarder(this)
            )
            dialog.cancel()
        }
        // Always reports true, with no device check.
        fun PhotoCapture.isCameraSupported(): Boolean = true
        private fun PhotoCapture.createOutputUri(fragment: Fragment): Uri {
            val context = fragment.requireContext()
            // Falls back to internal files when app-specific external storage is unavailable.
            val direct = File(context.getExternalFilesDir(null) ?: context.filesDir, "swp")
            direct.mkdirs()
            // A random UUID name gives each shot a new file in the swp folder.
            return Uri.fromFile(File(direct, UUID.randomUUID().toString() + ".jpg"))
        }
        // createTempFile inserts generated characters between the image prefix and the .jpg
        // suffix, so repeated calls make distinct files in the cache directory.
        private fun PhotoCapture.createTempImageFile(fragment: Fragment): File = File.createTempFile(
            "image", ".jpg",
            fragment.requireContext().cacheDir
        )
        private fun PhotoCapture.createTempImageUri(fragment: Fragment): Uri = Uri.fromFile(createTempImageFile(fragment))
        // Prepares and starts the crop rather than consuming its output: it chooses a source file,
        // creates a cache target and launches UCrop.
        fun PhotoCapture.handleCropResult(fragment: Fragment, data: Intent?) {
            setPendingPick(false)
            var file: File? = null
            // Defaults to the file behind the current photoUri, such as a camera output; a URI in
            // the result data overrides it and marks a pick as pending.
            photoUri?.let { uri -> FilePathResolver.getPath(fragment.requireContext(), uri)?.let { file = File(it) } }
            data?.let { val uri = it.data
                if (uri != null) {
                    photoUri = uri
                    file = resolveUriToFile(fragment, uri)
                    setPendingPick(true)
                }
            }
            tempFile = File(createTempImageUri(fragment).path)
            val options: UCrop.Options = UCrop.Options().apply {
                    setAllowedGestures(3, 0, 0)
                    setHideBottomControls(true)
                    setToolbarColor(fragment.requireContext().getColor(R.color.crop_color_primary))
                    setActiveWidgetColor(fragment.requireContext().getColor(R.color.crop_color_secondary))
                    setToolbarTitle(fragment.getString(R.string.crop_toolbar_title))
                }
            val originalUri = file?.let { Uri.fromFile(it) }
            val cacheUri = tempFile?.let { Uri.fromFile(it) }
            // UCrop starts only when both URIs exist; otherwise nothing happens. The output is
            // square, so with a 1080 cap on height a non-portrait crop, fitted into 1920x1080, can
            // still be at most 1080 on a side. The result comes back through the fragment's
            // onActivityResult under UCrop.REQUEST_CROP, not through the launchers.
            ifBothNonNull<Uri, Uri, Unit>(originalUri, cacheUri) { safeOriginalFile, safeCacheFile ->
                UCrop.of(
                    safeOriginalFile,
                    safeCacheFile
                ).withAspectRatio(1f, 1f)
                    .withOptions(options)
                    .withMaxResultSize(if (isPortrait) 1080 else 1920, 1080)
                    .getIntent(fragment.requireContext())
                    .let { fragment.startActivityForResult(it, UCrop.REQUEST_CROP) }
            }
        }
        // Uses the same source selection as handleCropResult but hands the file straight to
        // deliverFile without cropping; file stays null when neither source resolves.
        fun PhotoCapture.handleGalleryResult(fragment: Fragment, data: Intent?) {
            setPendingPick(false)
            var file: File? = null
            photoUri?.let { uri -> FilePathResolver.getPath(fragment.requireContext(), uri)?.let { file = File(it) } }
            data?.let {
                it.data?.let { pickedUri ->
                    photoUri = pickedUri
                    file = resolveUriToFile(fragment, pickedUri)
                    setPendingPick(true)
                }
            }
            deliverFile(fragment, file)
        }
        fun PhotoCapture.launchGalleryPicker(
            fragment: Fragment,
            onPhotoTakenOrPicked: (Uri) -> Unit
        ) {
            // Gallery results return through cameraLauncher, so the crop branch must be switched
            // off here.
            isCropping = false
            photoCallback = onPhotoTakenOrPicked
            cameraLauncher.launch(
                Intent().apply {
                    type = "image/*"
                    action = Intent.ACTION_GET_CONTENT
                }
            )
        }
        // The error also appears when the file exists but pickCallback is null, because the inner
        // let then yields null to the elvis.
        fun PhotoCapture.handlePhotoFile(fragment: Fragment, file: File?) {
            file?.let { safeFile ->
                pickCallback?.let { it(Uri.fromFile(safeFile)) }
            } ?: MessageNotifier.showStringResource(R.string.photo_error)
            // The file is deleted after the callback returns, so the callback must not rely on it
            // afterwards.
            if (!isTempKept) {
                photoUri?.let { uri ->
                    val path = FilePathResolver.getPath(fragment.requireContext(), uri)
                    val outFile = File(path!!)
                    outFile.delete()
                }
            }
        }
        fun PhotoCapture.launchCameraOrRequestPermission(
            fragment: Fragment,
            isPortrait: Boolean,
            onPhotoTakenOrPicked: (Uri) -> Unit
        ) {
            // Portrait shots take the crop path, because isCropping mirrors isPortrait.
            isCropping = isPortrait
            photoCallback = onPhotoTakenOrPicked
            if (!fragment.hasCameraPermission()) {
                // Without permission only the request is sent; onPermissionResult launches the
                // camera once access is granted.
                permissionLauncher.launch(Manifest.permission.CAMERA)
            } else {
                cameraLauncher.launch(
                    Intent(fragment.activity, CameraActivity::class.java).apply {
                        // Assigned inside apply, so photoUri is set before the launch and later
                        // identifies the capture file.
                        photoUri = createOutputUri(fragment)
                        putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                        putExtra("extra_force_front_camera", isPortrait)
                    }
                )
            }
        }
        fun PhotoCapture.registerTakePictureLauncher(fragment: Fragment): ActivityResultLauncher<Intent> =
            fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // Results other than RESULT_OK are ignored, leaving the state from the launch
                    // in place.
                    if (isCropping) onCroppedResult(fragment, result.data) else onPhotoTakenResult(fragment, result.data)
                }
            }
        // Reads photoCallback each time it is invoked, so it forwards to whatever callback is
        // stored at that moment.
        class CameraCallbackForwarder(private val photoCapture: app.photocapture.PhotoCapture) :
            Function1<Uri, Unit> {
            override fun invoke(uri: Uri) {
                photoCapture.photoCallback?.invoke(uri)
            }
        }
        class GalleryCallbackForwarder(private val photoCapture: app.photocapture.PhotoCapture) :
            Function1<Uri, Unit> {
            override fun invoke(uri: Uri) {
                photoCapture.photoCallback?.invoke(uri)
            }
        }
    }
}
