/*
 * Provides reusable composable lambdas. One draws a full-width, centered title from a string
 * resource in the theme's primary text colour. The other draws a text button that shows a fixed
 * zone label followed by an empty content slot.
 */
package booking

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.material3.TextButton
import eu.dralania.cde.pragastudios.R
import theme.AppColors
import theme.AppTheme

object BookingComposables {

    /**
     * Padding is 16dp at both sides and 8dp on top, with none at the bottom, so content placed
     * below sits directly under the title.
     */
    val titleLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.booking_your),
            style = MaterialTheme.typography.bodyLarge,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    end = 16.dp,
                    top = 8.dp
                ),
            color = AppTheme.colors.primaryText,
            textAlign = TextAlign.Center
        )
    }

    // Empty content slot for the zone label.
    val placeholderLambda: @Composable () -> Unit = {
    }


    /**
     * Clicking the button does nothing. placeholderLambda runs inside the button after the label
     * but emits no UI, so only the text appears.
     */
    val zoneLabelLambda: @Composable () -> Unit = {
        TextButton(onClick = {}) {
            Text(text = "Hotdesk zone 2a")
            placeholderLambda()
        }
    }
}
