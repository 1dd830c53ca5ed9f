/*
 * Supplies a composable title slot showing a fixed label in the theme's buttonSecondary colour.
 */
package access.pin

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import theme.appColors

object AccessShowroomDialogComposables {
    val selectProviderTitle: @Composable () -> Unit = {
        Text(
            text = "Select provider",
            color = appColors.buttonSecondary
        )
    }
}
