/*
 * Wraps the badge content in AppTheme so it renders inside the app's theme.
 */
package dashboard.widget

import androidx.compose.runtime.Composable
import theme.AppTheme

@Composable
fun SingleBadgeHost() {
    AppTheme {
        SingleBadgeContent()
    }
}
