/*
 * Builds a profile-photo camera screen in Jetpack Compose. DarkCameraOverview frames a centered
 * square opening with four half-transparent black bands. ProfileCameraView first checks camera
 * permission and shows a request button until it is granted. After that it keeps one remembered
 * Uri and switches on it: a placeholder Uri shows the live capture view, and any other Uri shows a
 * preview of that image. From the preview, the user can retake, which restores the placeholder, or
 * submit, which hands the Uri to the view model's upload and calls onSuccessCallback from the
 * upload's callback.
 */
package app.overlay.compose

import android.Manifest
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.mitanix.component_access.ui.viewmodel.AccessCameraDialogViewModel
import theme.appColors

@Composable
fun DarkCameraOverview(modifier: Modifier = Modifier) {
    val config = LocalConfiguration.current
    // Basing the square on the shorter side keeps it on screen in both orientations; for example,
    // a 360x800 dp screen gives 360 dp.
    val shortestDp = minOf(config.screenWidthDp.dp, config.screenHeightDp.dp)
    // This is 70% of the shorter side, so 360 dp gives a 252 dp opening.
    val controlWidth = shortestDp - shortestDp * 0.3f

    ConstraintLayout(modifier = modifier.fillMaxSize()) {
        // The cutout holds no content and serves only as an anchor that the four bands link to.
        val (cutout, leftShade, rightShade, topShade, bottomShade) = createRefs()

        // The clear opening: a square of controlWidth in the middle of the screen
        Box(
            modifier = Modifier.constrainAs(cutout) {
                centerTo(parent)
                width = Dimension.value(controlWidth)
                height = Dimension.value(controlWidth)
            }
        )

        // Four half-transparent dark bands framing the cutout reference
        Column(
            modifier = modifier
                .alpha(0.5f)
                .background(Color.Black)
                .constrainAs(leftShade) {
                    // The left band spans the full height and runs from the parent's start edge to
                    // the cutout's left edge.
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(cutout.start)
                    // fillToConstraints sizes the band to the gap between its links; with 360 dp
                    // width and a 252 dp cutout, each side band is 54 dp wide.
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                }
        ) {
        }
        Column(
            modifier = modifier
                .alpha(0.5f)
                .background(Color.Black)
                .constrainAs(rightShade) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    // This mirrors the left band, covering the cutout's right edge to the parent's
                    // end at full height.
                    start.linkTo(cutout.end)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                }
        ) {
        }
        Column(
            modifier = modifier
                .alpha(0.5f)
                .background(Color.Black)
                .constrainAs(topShade) {
                    // The top and bottom bands are only as wide as the cutout, so the corners are
                    // darkened once, by the side bands alone.
                    top.linkTo(parent.top)
                    bottom.linkTo(cutout.top)
                    start.linkTo(cutout.start)
                    end.linkTo(cutout.end)
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                }
        ) {
        }
        Column(
            modifier = modifier
                .alpha(0.5f)
                .background(Color.Black)
                .constrainAs(bottomShade) {
                    // The bottom band fills from the cutout's bottom edge to the parent's bottom,
                    // within the cutout's width.
                    top.linkTo(cutout.bottom)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(cutout.start)
                    end.linkTo(cutout.end)
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                }
        ) {
        }
    }
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun ProfileCameraView(
    viewModel: AccessCameraDialogViewModel,
    useFrontCamera: Boolean,
    onBackPressedCallback: () -> Unit,
    onSuccessCallback: () -> Unit
) {
    Box(modifier = Modifier.fillMaxSize()) {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background
        ) {
            Box {
                // The permission state is remembered across recompositions, and a change in its
                // status recomposes this branch.
                val cameraPermission = rememberPermissionState(Manifest.permission.CAMERA)
                if (cameraPermission.status.isGranted) {
                    // Placeholder meaning "no picture taken yet"
                    val emptyUri = Uri.parse("file://dev/null")
                    // Because this is remembered, the captured Uri survives recompositions while
                    // the permission stays granted.
                    var imageUri by remember { mutableStateOf(emptyUri) }
                    // Android Uri equality compares the string form, so this freshly parsed
                    // placeholder matches the stored one until a capture replaces it.
                    if (imageUri != emptyUri) {
                        // The submit lambda reads imageUri when it runs, so it uploads whichever
                        // image is showing at that moment.
                        CapturedImage(
                            imageUri = imageUri,
                            isFrontCamera = useFrontCamera,
                            setImageUriCallback = { imageUri = emptyUri },
                            submitPictureCallback = {
                                viewModel.uploadImage(
                                    imageUri,
                                    callback = { onSuccessCallback() })
                            }
                        )
                    } else {
                        // Setting a file Uri here makes the next recomposition show the preview
                        // instead of the camera.
                        CameraCapture(
                            useFrontCamera = useFrontCamera,
                            onImageFile = { file -> imageUri = Uri.fromFile(file) }
                        )
                    }
                } else {
                    // This launches the system permission dialog, and granting access flips the
                    // branch above to the camera.
                    Button(
                        onClick = { cameraPermission.launchPermissionRequest() },
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(horizontal = 32.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = appColors().buttonBackground
                        )
                    ) {
                        Text(text = "Allow camera access")
                    }
                }
            }
        }
    }
}
