/*
 * Keeps the composable contents for the preview's two buttons, plus a preview lambda, as vals of a
 * single object, so each lambda is created once and reused. CaptureActionButtons passes
 * outlinedButtonLambda to the retake button and buttonLambda to the continue button. previewLambda
 * renders the whole CapturedImagePreview.
 */
package app.overlay.compose

import android.net.Uri
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import resources.beta.BetaIdsJ
import res.DrawableIds
import theme.appColors

internal object CapturedImagePreviewSingletons {
    /**
     * In the RowScope the icon and the text sit side by side. Both use the primary color, which
     * stands out on the outlined button's background-colored container.
     */
    val outlinedButtonLambda: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(id = DrawableIds.ic_previous),
            contentDescription = "Previous date",
            tint = appColors.primary
        )
        Text(
            text = stringResource(id = BetaIdsJ.retake_photo),
            color = appColors.primary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge
        )
    }

    /**
     * The text is on-primary, to contrast with the continue button's filled container.
     */
    val buttonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = BetaIdsJ.continue_photo),
            color = appColors.onPrimary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge
        )
    }

    /**
     * Passes Uri.EMPTY, false for hideCaptureActions, and no-op callbacks, so the action buttons
     * are shown but clicking them does nothing.
     */
    val previewLambda: @Composable () -> Unit = {
        CapturedImagePreview(Uri.EMPTY, false,
            {},
            {}
        )
    }
}
