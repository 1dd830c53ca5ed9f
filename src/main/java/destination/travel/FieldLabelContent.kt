/*
 * A composable function object that shows a fixed label string as body-large text in the app's
 * onSurface colour, for any composable slot.
 */
package destination.travel

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import theme.appColors

internal class FieldLabelContent(
    private val label: String
) : @Composable () -> Unit {

    @Composable
    override operator fun invoke() {
        Text(
            text = label,
            color = appColors.onSurface,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
