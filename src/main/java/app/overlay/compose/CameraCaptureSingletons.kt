/*
 * Holds the capture button's label as one composable lambda stored in an object, so the same
 * lambda instance is reused on every recomposition.
 */
package app.overlay.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import resources.beta.BetaIdsJ
import theme.appColors

internal object CameraCaptureSingletons {
    /**
     * The RowScope receiver matches a Material3 button's content slot, so this can be passed
     * directly as a button's content argument.
     */
    val buttonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = BetaIdsJ.capture_photo),
            color = appColors.onPrimary,
            fontSize = 16.sp,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
