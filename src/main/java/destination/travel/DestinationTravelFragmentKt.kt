/*
 * Renders a destination's travel screen in Jetpack Compose. It shows an optional highlighted card
 * with the destination's guardrail description, then a heading and one card per guardrail type.
 * DestinationTravelContent reads both nullable inputs and resolves each type's title string and
 * icon painter from the type's resource ids. It hands these to GuardrailCard, which draws a header
 * row and lists the entry names. No state is held, so the output depends only on the arguments
 * given at each recomposition.
 */
package destination.travel

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.mitanix.component_destination.data.json.response.Destination
import eu.dralania.cde.pragastudios.R
import theme.AppTheme
import com.mitanix.component_destination.data.json.response.DestinationGuardrail
import com.mitanix.component_destination.data.json.response.GuardrailType

/**
 * Each section can be left out on its own. A null destination or a null description drops the info
 * card, and a null or empty map drops the heading and every guardrail card, so if both are missing
 * the result is an empty full-size column.
 */
@Composable
internal fun DestinationTravelContent(
    destination: Destination?,
    guardrails: Map<GuardrailType, List<DestinationGuardrail>>?
) {
    Column(modifier = Modifier.fillMaxSize()) {
        // The description card uses a hard-coded container color, unlike the theme surface color
        // that GuardrailCard uses. Its icon and both texts are tinted with the theme's primary
        // color.
        destination?.guardrailDescription?.let { description ->
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                colors = CardDefaults.cardColors(containerColor = Color(0xFF435782)),
            ) {
                Row(modifier = Modifier.padding(16.dp)) {
                    Icon(
                        painter = painterResource(id = R.drawable.info),
                        contentDescription = null,
                        tint = AppTheme.colors.primary,
                    )
                    Spacer(modifier = Modifier.size(8.dp))
                    Column {
                        Text(
                            text = stringResource(id = R.string.v2_guardrail_destination_latest_updates),
                            color = AppTheme.colors.primary,
                            style = MaterialTheme.typography.titleMedium,
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(
                            text = description,
                            color = AppTheme.colors.primary,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }
        }

        // takeIf turns an empty map into null, so the 24dp spacer and the heading are not drawn
        // above a list that has no cards.
        guardrails?.takeIf { it.isNotEmpty() }?.let { groupedGuardrails ->
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = stringResource(id = R.string.v1_standard_heading_main_title_for_top_lists_in_guardrails),
                modifier = Modifier.padding(bottom = 24.dp, top = 8.dp),
                color = AppTheme.colors.secondary,
                style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold),
            )

            // Cards follow the map's own iteration order. Each card is followed by a 16dp gap, so
            // the last card also has space after it.
            groupedGuardrails.forEach { (guardrailType, list) ->
                val title = stringResource(id = guardrailType.titleResId)
                val icon = painterResource(id = guardrailType.iconResId)
                GuardrailCard(
                    title = title,
                    icon = icon,
                    colorResId = guardrailType.colorResId,
                    guardrailList = list
                )
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}

/**
 * Every parameter is nullable, though the caller here always passes a title and an icon. Each null
 * value hides only the part of the card that uses it.
 */
@Composable
private fun GuardrailCard(
    title: String?,
    icon: Painter?,
    colorResId: Int?,
    guardrailList: List<DestinationGuardrail>?,
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = AppTheme.colors.surface),
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (icon != null) {
                    // When no color resource id is given, the tint falls back to onSurface.
                    // colorResId is read only when there is an icon to tint.
                    val tint = if (colorResId == null) AppTheme.colors.onSurface else colorResource(id = colorResId)
                    Icon(painter = icon, contentDescription = null, tint = tint)
                }
                // This spacer is drawn even without an icon, so the title then starts 8dp in from
                // the padded edge.
                Spacer(modifier = Modifier.size(8.dp))
                title?.let {
                    Text(
                        it,
                        style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Bold),
                        color = AppTheme.colors.secondary
                    )
                }
            }
            Spacer(modifier = Modifier.height(8.dp))
            // mapNotNull drops entries whose name is null. A null list, or one with no named
            // entries, leaves only the header row and the 8dp gap above it.
            guardrailList?.mapNotNull { it.name }?.forEach {
                Text(it, modifier = Modifier.padding(vertical = 2.dp), style = AppTheme.typography.bodySmall)
            }
        }
    }
}
