/*
 * Shows a captured photo loaded asynchronously from its Uri, draws DarkCameraOverview over it, and
 * can add a row with a retake button and a continue button along the bottom. CapturedImagePreview
 * is the entry point. It draws the image, then the overview, then calls the private
 * CaptureActionButtons inside the same Box, so the row can align to that Box. The buttons'
 * contents come from CapturedImagePreviewSingletons, and each callback runs only when its button
 * is clicked.
 */
package app.overlay.compose

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import theme.appColors
import theme.appShapes

/**
 * Declared on BoxScope so Modifier.align is available, which means it can only be called inside a
 * Box.
 */
@Composable
private fun BoxScope.CaptureActionButtons(
    retakeCallback: () -> Unit,
    continueCallback: () -> Unit
) {
    Row(
        modifier = Modifier.align(Alignment.BottomCenter)
    ) {
        // Both buttons take weight 1f, so each gets half the row's width, and the 16dp padding
        // spaces each button within its half.
        OutlinedButton(
            modifier = Modifier
                .weight(1f)
                .padding(16.dp),
            shape = appShapes.button,
            colors = ButtonDefaults.buttonColors(containerColor = appColors.background),
            onClick = { retakeCallback() },
            content = CapturedImagePreviewSingletons.outlinedButtonLambda
        )
        Button(
            modifier = Modifier
                .weight(1f)
                .padding(16.dp),
            colors = ButtonDefaults.buttonColors(contentColor = appColors.primary),
            shape = appShapes.button,
            onClick = { continueCallback() },
            content = CapturedImagePreviewSingletons.buttonLambda
        )
    }
}

@Composable
internal fun CapturedImagePreview(
    imageUri: Uri,
    hideCaptureActions: Boolean,
    retakePhotoCallback: () -> Unit,
    continuePhotoCallback: () -> Unit
) {
    val context = LocalContext.current

    Box(
        contentAlignment = Alignment.Center
    ) {
        // Full width with ContentScale.Fit keeps the whole photo visible, scaled down rather than
        // cropped.
        Image(
            painter = rememberAsyncImagePainter(imageUri),
            contentDescription = "Captured image",
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.Fit,
        )

        // Box draws children in order, so this sits above the photo and the buttons sit above
        // both.
        DarkCameraOverview()

        // When hideCaptureActions is true, only the image and the overview are drawn.
        if (hideCaptureActions.not()) {
            CaptureActionButtons(retakePhotoCallback, continuePhotoCallback)
        }
    }
}
