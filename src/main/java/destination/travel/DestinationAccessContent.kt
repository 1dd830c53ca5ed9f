/*
 * Shows, as a Compose extension on a nullable Destination, whether access is allowed, the access
 * period and up to two link buttons. A null receiver, null access or an allowed value other than
 * true each give the denied text. The buttons come from settings rather than from the destination,
 * and both send their link through settings.sendEmailWebRequest.
 */
package destination.travel

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.mitanix.component_destination.data.json.response.Destination
import com.mitanix.component_destination.data.json.response.DestinationSettings
import eu.dralania.cde.pragastudios.R
import org.joda.time.format.DateTimeFormat
import theme.AppTheme

/**
 * The destination's access: whether the user may enter it and for which period, with the
 * settings' request-access and travel-guidance links as buttons (each shown when its link is set).
 */
@Composable
internal fun Destination?.showDestinationAccessContent(settings: DestinationSettings?) {
    // This is read here, in composable scope, because the onClick lambdas below can't read
    // composition locals themselves.
    val context = LocalContext.current
    val access = this?.access
    Column(Modifier.fillMaxWidth()) {
        Text(
            text = stringResource(if (access?.allowed == true) R.string.destination_access_allowed else R.string.destination_access_denied),
            style = MaterialTheme.typography.titleLarge,
            color = AppTheme.colors.primaryText
        )
        // Null dates are dropped before joining. With only toDate set, one date prints with no
        // dash; with neither set, the line is left out.
        listOfNotNull(access?.fromDate, access?.toDate).takeIf { it.isNotEmpty() }?.let { dates ->
            Text(
                text = dates.joinToString(" - ") { DateTimeFormat.shortDateTime().print(it) },
                style = MaterialTheme.typography.bodyMedium,
                color = AppTheme.colors.secondaryText
            )
        }
        // The request button gets 16 dp above it and the guidance button 8 dp; each appears only
        // for a non-null link.
        settings?.requestAccess?.let { link ->
            Spacer(Modifier.height(16.dp))
            Button(onClick = { settings.sendEmailWebRequest(context, link) }, modifier = Modifier.fillMaxWidth(), content = DestinationAccessComposables.accessTitleContent)
        }
        settings?.travelGuidance?.let { link ->
            Spacer(Modifier.height(8.dp))
            Button(onClick = { settings.sendEmailWebRequest(context, link) }, modifier = Modifier.fillMaxWidth(), content = DestinationAccessComposables.accessSubtitleContent)
        }
    }
}
