/*
 * A dialog that collects one photo through the PhotoCapture contract and sends it to the view
 * model. Each PhotoCapture operation is forwarded to the matching PhotoCaptureHelper function
 * together with this fragment. The single add-photo button opens the helper's gallery bottom
 * sheet. Activity results come back through cameraLauncher, which picks the crop or photo handler
 * by isCropping. A photo reaching pickCallback is uploaded, after which the access check starts
 * and the dialog is dismissed, and while the view model's progress is true the button is disabled
 * and a spinner is shown.
 */
package access.pin

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import app.photocapture.PhotoCapture
import app.photocapture.PhotoCapture.PhotoCaptureHelper.createGalleryBottomSheetDialog
import app.photocapture.PhotoCapture.PhotoCaptureHelper.handleCropResult
import app.photocapture.PhotoCapture.PhotoCaptureHelper.handleGalleryResult
import app.photocapture.PhotoCapture.PhotoCaptureHelper.handlePhotoFile
import app.photocapture.PhotoCapture.PhotoCaptureHelper.launchCameraOrRequestPermission
import app.photocapture.PhotoCapture.PhotoCaptureHelper.launchGalleryPicker
import app.photocapture.PhotoCapture.PhotoCaptureHelper.registerPermissionLauncher
import app.util2.CoroutineLauncher
import com.mitanix.baseapp.ui.view.view.BaseComposeLayout
import com.mitanix.component_access.R
import com.mitanix.component_access.ui.viewmodel.AccessCameraDialogViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import theme.AppTheme
import java.io.File

/** Asks for the user's photo for the card format: the photo taken or chosen is uploaded, then the access check runs. */
class AccessCameraDialogFragment : AppCompatDialogFragment(), PhotoCapture {

    // The fragment arguments, if present, are handed to the view model as parameters
    private val viewModel by viewModel<AccessCameraDialogViewModel> {
        // With no arguments the view model is created with an empty parameter list instead.
        arguments?.let {
            parametersOf(it)
        } ?: parametersOf()
    }

    /**
     * Fixed capture settings that the fragment exposes through the PhotoCapture contract.
     */
    override val isTempKept: Boolean = true
    override val isPortrait: Boolean = false
    /**
     * Chooses how the next OK result of cameraLauncher is handled: true sends it to
     * onCroppedResult, false to onPhotoTakenResult.
     */
    override var isCropping: Boolean = false
    override var photoUri: Uri? = null
    override var photoCallback: ((Uri) -> Unit)? = null
    override var tempFile: File? = null

    // The photo delivered by the camera or the gallery is uploaded; once the upload ends, the
    // access check starts and the dialog closes.
    override val pickCallback: ((Uri) -> Unit) = { uri ->
        viewModel.uploadImage(uri) {
            viewModel.startAccessCheck()
            CoroutineLauncher.launch { dismiss() }
        }
    }

    // The camera and the gallery share this launcher.
    override val cameraLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Any other result code, such as a cancelled camera or picker, is dropped without
            // calling either handler.
            if (isCropping) onCroppedResult(this, result.data) else onPhotoTakenResult(this, result.data)
        }
    }

    override val permissionLauncher = registerPermissionLauncher(this)

    override fun onCroppedResult(fragment: Fragment, data: Intent?) = handleCropResult(fragment, data)

    /**
     * A photo taken with the camera is handled by the same helper as a gallery result.
     */
    override fun onPhotoTakenResult(fragment: Fragment, data: Intent?) = handleGalleryResult(fragment, data)

    override fun takePhoto(fragment: Fragment, isPortrait: Boolean, onPhotoTakenOrPicked: (Uri) -> Unit) =
        launchCameraOrRequestPermission(fragment, isPortrait, onPhotoTakenOrPicked)

    override fun deliverFile(fragment: Fragment, file: File?) = handlePhotoFile(fragment, file)

    override fun pickFromGallery(fragment: Fragment, onPhotoTakenOrPicked: (Uri) -> Unit) =
        launchGalleryPicker(fragment, onPhotoTakenOrPicked)

    /**
     * No pending-pick state is kept here, so the call does nothing.
     */
    override fun setPendingPick(value: Boolean) {}

    override fun getTheme(): Int =
        R.style.BaseDialogTheme

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // Before the first value arrives progress.value is null, which counts as not
                    // busy: the button stays enabled and no spinner shows.
                    val progress = viewModel.progress.observeAsState()
                    BaseComposeLayout(
                        stringResource(R.string.access_photo_required),
                        null,
                        listOf(Triple(stringResource(R.string.access_add_photo), progress.value != true, {
                            createGalleryBottomSheetDialog(this@AccessCameraDialogFragment).show()
                        })),
                        null,
                        this@AccessCameraDialogFragment::dismiss
                    ) {
                        // Shown only while progress is exactly true, the same condition that
                        // disables the button.
                        if (progress.value == true) CircularProgressIndicator()
                    }
                }
            }
        }
}
