/*
 * Defines two reusable composable content lambdas for buttons, both run in the caller's RowScope.
 * One places an icon and a label side by side, and the other is a label alone. Both use bodyMedium
 * typography and centred text, and take their colours from appColors.
 */
package access.pin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import com.mitanix.component_access.R
import theme.appColors

object AccessPinDialogComposables {
    /**
     * The icon and the text sit in the caller's row in that order, both using the buttonContent
     * colour. The icon has a fixed English content description, while the label comes from string
     * resources.
     */
    val previousDateButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_previous_date),
            contentDescription = "Previous date",
            tint = appColors.buttonContent
        )
        Text(
            text = stringResource(R.string.previous_date),
            color = appColors.buttonContent,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
    }

    /**
     * The text is coloured with buttonLabel rather than buttonContent, so it can differ from the
     * previous-date button.
     */
    val actionButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.pin_dialog_action),
            color = appColors.buttonLabel,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
