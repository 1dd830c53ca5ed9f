/*
 * A composable function object for a @Composable () -> Unit slot: it draws a 24 dp icon button
 * with the filled Clear icon, and clicking it only hides the software keyboard.
 */
package destination.travel

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp

internal class ClearIconContent(
    private val keyboardController: SoftwareKeyboardController?
) : @Composable () -> Unit {

    @Composable
    override operator fun invoke() {
        // The controller is nullable, so when none is supplied the click has no effect; the icon
        // has no content description.
        IconButton(
            onClick = {
                keyboardController?.hide()
            },
            modifier = Modifier.size(24.dp),
            content = {
                Icon(
                    imageVector = Icons.Default.Clear,
                    contentDescription = null
                )
            }
        )
    }
}
