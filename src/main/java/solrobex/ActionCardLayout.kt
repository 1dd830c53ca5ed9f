/*
 * Draws an access card that shows a message, with an optional icon, subtitle and action buttons,
 * in place of a card number. The card's colour and icon come from the item's type. The message and
 * subtitle are drawn according to their type at runtime, and the action buttons sit at the bottom
 * of the card.
 */
package solrobex

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.mitanix.component_access.domain.entity.AccessItem

/**
 * An access card that carries a message instead of a card: the message's colour and icon, its
 * text (a string resource id, a String or an AnnotatedString), its subtitle and its actions as
 * buttons. A tap on the card itself calls [onCardClicked], when given.
 */
@Composable
fun ActionCardLayout(item: AccessItem, onCardClicked: (() -> Unit)? = null) {
    // The clickable modifier is added only when onCardClicked is given, so without it the card has
    // no click handling or ripple.
    Card(
        modifier = Modifier.fillMaxSize().let { if (onCardClicked != null) it.clickable(onClick = onCardClicked) else it },
        colors = CardDefaults.cardColors(containerColor = colorResource(item.type.colorRes))
    ) {
        Column(Modifier.padding(16.dp)) {
            item.type.iconRes?.let { Image(painterResource(it), null, Modifier.size(32.dp)) }
            // A resource id is looked up and drawn bold, an AnnotatedString keeps its own styles
            // and is not made bold, and any other value is drawn bold through toString.
            when (val message = item.message) {
                is Int -> Text(stringResource(message), fontWeight = FontWeight.Bold)
                is AnnotatedString -> Text(message)
                else -> Text(message.toString(), fontWeight = FontWeight.Bold)
            }
            when (val subtitle = item.subtitle) {
                // A null subtitle draws nothing, so the column has no empty line.
                null -> Unit
                is Int -> Text(stringResource(subtitle))
                else -> Text(subtitle.toString())
            }
            // The weighted spacer takes up the free height, which pushes the action row to the
            // bottom of the card.
            Spacer(Modifier.weight(1f))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Null actions leave the row empty; a disabled action is still shown, in
                // TextButton's disabled colours.
                item.actions?.forEach { action ->
                    TextButton(onClick = action.action, enabled = action.isEnabled) {
                        action.iconRes?.let { Image(painterResource(it), null, Modifier.size(20.dp)); Spacer(Modifier.width(4.dp)) }
                        Text(stringResource(action.label))
                    }
                }
            }
        }
    }
}
