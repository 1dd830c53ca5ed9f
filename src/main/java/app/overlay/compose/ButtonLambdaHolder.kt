/*
 * Keeps one shared composable lambda, usable as a button's row content, that shows the profile
 * camera label from string resources.
 */
package app.overlay.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import eu.dralania.cde.pragastudios.R

object ButtonLambdaHolder {

    val buttonContent: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.profile_camera_button))
    }
}
