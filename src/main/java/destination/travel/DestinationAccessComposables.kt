/*
 * Provides composable lambdas for a destination access screen: three text slots that take an
 * unused RowScope and share one label style and button text color, plus a preview chain.
 * accessButtonContent passes accessPreviewContent to BaseComposeLayout as its content, so
 * rendering it draws the layout with the access content inside. The file-wide opt-in covers
 * experimental Material 3 APIs.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package destination.travel

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.mitanix.baseapp.ui.view.view.BaseComposeLayout
import eu.dralania.cde.pragastudios.R
import com.mitanix.component_destination.data.json.response.Destination
import com.mitanix.component_destination.data.json.response.DestinationSettings
import theme.AppTheme

object DestinationAccessComposables {
    val accessTitleContent = @Composable { _: RowScope ->
        Text(
            text = stringResource(R.string.access_primary_action_label),
            style = MaterialTheme.typography.labelLarge,
            color = AppTheme.colors.buttonText
        )
    }

    val accessSubtitleContent = @Composable { _: RowScope ->
        Text(
            text = stringResource(R.string.access_secondary_action_label),
            style = MaterialTheme.typography.labelLarge,
            color = AppTheme.colors.buttonText
        )
    }

    val accessNoticeContent = @Composable { _: RowScope ->
        Text(
            text = stringResource(R.string.access_secondary_action_label),
            style = MaterialTheme.typography.labelLarge,
            color = AppTheme.colors.buttonText
        )
    }

    val accessPreviewContent = @Composable {
        // Builds the access content from a default Destination and settings whose four fields are
        // all null, so it renders without loaded data.
        Destination().showDestinationAccessContent(DestinationSettings(null, null, null, null))
    }

    val accessButtonContent = @Composable {
        // The three positional nulls sit between title and onBack, and onBack is a no-op, so going
        // back does nothing here.
        BaseComposeLayout(
            title = stringResource(R.string.access_screen_title),
            null,
            null,
            null,
            onBack = {},
            content = accessPreviewContent
        )
    }
}
