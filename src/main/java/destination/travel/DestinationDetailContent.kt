/*
 * Lays out the destination detail body in one Column, top to bottom: status chips, risks, support
 * cards, link buttons and a bottom gap. DestinationDetailContentEntry builds the chip list, hands
 * it to LazyRowBuilder, and passes each click callback to its card, except that loading turns the
 * support cards' taps off. StatusChipEntry, RiskCardEntry, SupportCardEntry and ActionButtonEntry
 * each draw one item, and SectionTitle heads the risk and support sections.
 */
package destination.travel

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.destination.action.DestinationAction
import com.mitanix.component_destination.data.json.response.Destination
import com.mitanix.component_destination.data.json.response.DestinationRisk
import com.mitanix.component_destination.data.json.response.DestinationSettings
import com.mitanix.component_destination.data.json.response.DestinationTransportation
import eu.dralania.cde.pragastudios.R
import theme.AppTheme

/**
 * The destination detail's body: the status chips (travel status, access, risk actions, medical
 * risk; a tap opens the matching screen), the risks, the support cards (transport, travel
 * guardrails, region info, safety details) and the settings' links.
 */
@Composable
internal fun DestinationDetailContentEntry(
    destinationJson: Destination?,
    transportations: List<DestinationTransportation>?,
    risks: List<DestinationRisk>?,
    onRiskCategoryClicked: (DestinationAction) -> Unit,
    onRiskClicked: (DestinationRisk) -> Unit,
    onTransportationClicked: () -> Unit,
    onGuardrailClicked: () -> Unit,
    onRegionInfoClicked: () -> Unit,
    onSafetyDetailsClicked: () -> Unit,
    settings: DestinationSettings?,
    loading: Boolean?,
) {
    // This is read in composable scope so the link buttons' click lambdas can use it.
    val context = LocalContext.current
    val status = destinationJson?.travelStatus
    // The chips keep this order and skip what is missing. Travel status, risk actions and medical
    // risk need travelStatus; access needs only access; medical risk also needs riskMedical.
    // Example: a null travelStatus with access set gives one Access chip. A set status with no
    // access, no riskMedical and no riskCount gives TravelStatus and RiskActions, the latter
    // counting DEFAULT_VALUE.
    val actions = listOfNotNull(
        status?.let { DestinationAction.TravelStatus(it) },
        destinationJson?.access?.let { DestinationAction.Access(it) },
        status?.let { DestinationAction.RiskActions(it, destinationJson?.riskCount ?: DestinationAction.DEFAULT_VALUE) },
        status?.let { s -> destinationJson?.riskMedical?.let { DestinationAction.MedicalRisk(s, it) } },
    )
    Column(Modifier.fillMaxWidth()) {
        // With no chips, the row and its constraints box are left out entirely.
        if (actions.isNotEmpty()) {
            BoxWithConstraints(Modifier.fillMaxWidth()) {
                // maxWidth.value passes the box's width in dp as a plain number, together with the
                // column count of 2.
                LazyRow(content = LazyRowBuilder(actions, columns = 2, maxWidth = maxWidth.value, onClick = onRiskCategoryClicked))
            }
        }
        // The section, title included, appears only for a non-null, non-empty list, and each card
        // gets 12 dp above it.
        risks?.takeIf { it.isNotEmpty() }?.let {
            SectionTitle(stringResource(R.string.destination_risks))
            it.forEach { risk ->
                Spacer(Modifier.height(12.dp))
                RiskCardEntry(risk = risk, onClick = onRiskClicked)
            }
        }
        // Unlike the risks, the support section is drawn with all four cards whatever the data.
        SectionTitle(stringResource(R.string.destination_support))
        // The transport title gets the list size in brackets when the list is non-null. Three
        // items give "<title> (3)", an empty list gives "<title> (0)" and null gives no suffix.
        listOf(
            Triple(stringResource(R.string.transport_title) + (transportations?.size?.let { " ($it)" } ?: ""), painterResource(R.drawable.phone), onTransportationClicked),
            Triple(stringResource(R.string.travel_title), painterResource(R.drawable.travel), onGuardrailClicked),
            Triple(stringResource(R.string.risk_action_list_title), painterResource(R.drawable.info), onRegionInfoClicked),
            Triple(stringResource(R.string.travel_settings), painterResource(R.drawable.info_icon), onSafetyDetailsClicked),
        ).forEach { (title, painter, onClick) ->
            Spacer(Modifier.height(12.dp))
            // While loading is true each card gets an empty lambda, so taps do nothing; null or
            // false keeps the real callback.
            SupportCardEntry(title = title, painter = painter, onClick = if (loading == true) ({}) else onClick)
        }
        // Visa information comes before travel advice, and a null link adds no button.
        listOfNotNull(settings?.visaInformation?.let { R.string.destination_visa_information to it },
            settings?.travelAdvice?.let { R.string.send_travel_advice to it }).forEach { (label, link) ->
            Spacer(Modifier.height(12.dp))
            // The resolved label goes into the imageUrl parameter, which ActionButtonEntry shows
            // as the button's text.
            ActionButtonEntry(imageUrl = stringResource(label), painter = painterResource(R.drawable.website)) {
                settings?.sendEmailWebRequest(context, link)
            }
        }
        // This is a trailing gap after the last item.
        Spacer(Modifier.height(24.dp))
    }
}

/**
 * Bold titleLarge text with 24 dp above and 4 dp below, separating the sections.
 */
@Composable
private fun SectionTitle(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(top = 24.dp, bottom = 4.dp),
        color = AppTheme.colors.sectionTitle,
        style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold)
    )
}

/** One status chip: what the action is about and, for risk actions, how many there are. */
@Composable
internal fun StatusChipEntry(item: DestinationAction, onClick: (DestinationAction) -> Unit, width: Dp) {
    // This when has no else and yields a value, so a new DestinationAction subtype won't compile
    // here until it gets a branch. Only MedicalRisk carries a colour resource; the other branches
    // give null.
    val (title, value, colorRes) = when (item) {
        is DestinationAction.TravelStatus -> Triple(R.string.destination_travel_status, stringResource(item.travelStatusType.titleResId), null)
        is DestinationAction.Access -> Triple(R.string.travel_settings, stringResource(if (item.access.allowed == true) R.string.destination_access_allowed else R.string.destination_access_denied), null)
        is DestinationAction.RiskActions -> Triple(R.string.risk_action_list_title, item.count.toString(), null)
        is DestinationAction.MedicalRisk -> Triple(R.string.destination_medical_risk, item.riskType.name, item.riskType.colorResId)
    }
    // The border takes the medical risk's colour when there is one, else the divider colour, so
    // only that chip is tinted.
    Card(
        onClick = { onClick(item) },
        modifier = Modifier.width(width),
        colors = CardDefaults.cardColors(containerColor = AppTheme.colors.cardContainer),
        border = BorderStroke(1.dp, colorRes?.let { colorResource(it) } ?: AppTheme.colors.divider)
    ) {
        // The label comes first in secondary colour, then the value in primary colour.
        Column(Modifier.padding(12.dp)) {
            Text(stringResource(title), style = MaterialTheme.typography.labelMedium, color = AppTheme.colors.secondaryText)
            Text(value, style = MaterialTheme.typography.titleMedium, color = AppTheme.colors.primaryText)
        }
    }
}

/** A risk: its category and name; a tap opens it. */
@Composable
internal fun RiskCardEntry(risk: DestinationRisk, onClick: (DestinationRisk) -> Unit) {
    Card(
        onClick = { onClick(risk) },
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = AppTheme.colors.cardContainer)
    ) {
        Column(Modifier.padding(16.dp)) {
            // The category line is left out when category is null, and a null name shows as empty
            // text.
            risk.category?.let { Text(it, style = MaterialTheme.typography.labelMedium, color = AppTheme.colors.secondaryText) }
            Text(risk.name.orEmpty(), style = MaterialTheme.typography.bodyMedium, color = AppTheme.colors.primaryText)
        }
    }
}

/** A card with an icon and a title that opens a further screen. */
@Composable
internal fun SupportCardEntry(title: String, painter: Painter, onClick: () -> Unit) {
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = AppTheme.colors.cardContainer)
    ) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // The icon has no content description, so accessibility services read only the title.
            Icon(painter = painter, contentDescription = null, modifier = Modifier.size(24.dp), tint = AppTheme.colors.accent)
            Spacer(Modifier.width(12.dp))
            Text(title, style = MaterialTheme.typography.bodyMedium, color = AppTheme.colors.primaryText)
        }
    }
}

/** An outlined button with an icon and a label (the label is the triple's first value). */
@Composable
internal fun ActionButtonEntry(imageUrl: String, painter: Painter, onClick: () -> Unit) {
    OutlinedButton(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Icon(painter = painter, contentDescription = null, modifier = Modifier.size(20.dp))
        Spacer(Modifier.width(8.dp))
        // The shown text is the imageUrl argument.
        Text(imageUrl)
    }
}

/** Keeps a button's place while its data is missing. */
@Composable
internal fun ActionButtonPlaceholderEntry() {
    // Full width and 40 dp tall, drawing nothing.
    Spacer(Modifier.fillMaxWidth().height(40.dp))
}
