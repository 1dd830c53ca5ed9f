/*
 * Holds reusable composable slot lambdas for a destination list: icons for title and action slots,
 * a text label for a button row, and two kinds of empty content. Because they are vals on an
 * object, the same lambda instances are shared by every caller. Colors come from appColors when
 * each lambda is composed, so they follow the active theme.
 */
package destination.travel

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import eu.dralania.cde.pragastudios.R
import theme.appColors

internal object DestinationListComposables {
    val emptyLambda: @Composable () -> Unit = {}
        val titleLambda: @Composable () -> Unit = {
            Icon(
                painter = painterResource(id = R.drawable.travel),
                contentDescription = stringResource(id = R.string.travel_description),
                tint = appColors.iconTint
            )
        }
        /**
         * Has a null content description, so accessibility services skip it, and a fixed size of
         * 24 dp.
         */
        val iconLambda: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Rounded.Settings,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = appColors.actionIconTint
            )
        }
        /**
         * The RowScope receiver means this lambda only fits row-based slots, such as button
         * content.
         */
        val textButtonLambda: @Composable RowScope.() -> Unit = {
            Text(
                text = stringResource(id = R.string.editdestination),
                color = appColors.actionTextColor,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        /**
         * Emits an empty Column layout node, unlike emptyLambda, which emits nothing at all.
         */
        val columnLambda: @Composable () -> Unit = { Column(modifier = Modifier) {} }
}
