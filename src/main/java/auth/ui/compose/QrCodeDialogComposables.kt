/*
 * Holds one composable slot that takes an unused RowScope and shows the QR code button label,
 * centered both ways inside its own Row.
 */
package auth.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import com.mitanix.feature_auth.R

object QrCodeDialogComposables {
    val qrCodeButtonContent = @Composable { _: RowScope ->
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(stringResource(R.string.qr_code_button_label))
        }
    }
}
