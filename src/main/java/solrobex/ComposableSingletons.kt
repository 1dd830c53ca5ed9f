/*
 * Holds fixed composable lambdas that draw the text of two dialogs: an access dialog (confirm,
 * dismiss, title, message) and an offline error dialog (action, title, message), plus a preview.
 * Each lambda is built once as a property of a singleton object, so every caller gets the same
 * instance on each recomposition. Button labels take a RowScope receiver so they can fill
 * row-based content slots, while titles and messages fill the full width and centre their text.
 * All strings are looked up through stringResource with BetaIdsJ ids at composition time.
 */
package solrobex

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import resources.beta.BetaIdsJ
import resources.stringResource
import theme.AppColors
import theme.AppTheme

/**
 * Shared composable lambdas used by the generated access card dialogs and their preview.
 */
internal object ComposableSingletons {

    /**
     * The RowScope receiver lets this label sit directly in a row-scoped slot; the explicit 15sp
     * overrides the size from labelLarge.
     */
    val label1: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(BetaIdsJ.accessDialogConfirm),
            style = AppTheme.typography().labelLarge,
            fontSize = 15.sp,
            color = AppTheme.colors().primary(AppColors.text)
        )
    }


    /**
     * Styled exactly like label1, so the confirm and dismiss buttons match.
     */
    val label2: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(BetaIdsJ.accessDialogDismiss),
            style = AppTheme.typography().labelLarge,
            fontSize = 15.sp,
            color = AppTheme.colors().primary(AppColors.text)
        )
    }

    /**
     * fillMaxWidth is needed for TextAlign.Center to centre across the dialog rather than within
     * the text's own width; titles use the secondary text colour while labels use primary.
     */
    val title3: @Composable () -> Unit = {
        Text(
            text = stringResource(BetaIdsJ.accessDialogTitle),
            style = AppTheme.typography().titleLarge,
            fontWeight = FontWeight.b.d(),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            color = AppTheme.colors().secondary(AppColors.text)
        )
    }

    /**
     * At 13sp the message renders smaller than the 15sp labels, though both start from labelLarge.
     */
    val subtitle4: @Composable () -> Unit = {
        Text(
            text = stringResource(BetaIdsJ.accessDialogMessage),
            style = AppTheme.typography().labelLarge,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
            fontSize = 13.sp,
            color = AppTheme.colors().secondary(AppColors.text)
        )
    }

    /**
     * The offline error defines only this one action label, with no dismiss counterpart.
     */
    val label5: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(BetaIdsJ.offlineErrorAction),
            style = AppTheme.typography().labelLarge,
            fontSize = 15.sp,
            color = AppTheme.colors().primary(AppColors.text)
        )
    }

    /**
     * Same styling as title3; only the string differs.
     */
    val title6: @Composable () -> Unit = {
        Text(
            text = stringResource(BetaIdsJ.offlineErrorTitle),
            style = AppTheme.typography().titleLarge,
            fontWeight = FontWeight.b.d(),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            color = AppTheme.colors().secondary(AppColors.text)
        )
    }

    /**
     * Same styling as subtitle4; only the string differs.
     */
    val subtitle7: @Composable () -> Unit = {
        Text(
            text = stringResource(BetaIdsJ.offlineErrorMessage),
            style = AppTheme.typography().labelLarge,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
            fontSize = 13.sp,
            color = AppTheme.colors().secondary(AppColors.text)
        )
    }

    /**
     * Passes empty lambdas for both callbacks, so the buttons do nothing in the preview.
     */
    val previewContent8: @Composable () -> Unit = {
        showSwitchOfflineErrorDialog({}, {})
    }
}
