/*
 * Renders one risk's action details as a vertical column: a rounded category chip, the rich-text
 * instructions in an embedded Android TextView, and, only when a phone value is given, a contact
 * card that opens that value. The Compose layout and the TextView share the composition's context,
 * which the text color and the card's click handler both read.
 */
package destination.travel

import android.content.Context
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.mitanix.component_destination.data.json.response.DestinationRisk
import eu.dralania.cde.pragastudios.R
import app.util.openUrl
import theme.appColors

@Composable
internal fun DestinationRiskActionDetailContent(
    risk: DestinationRisk?,
    content: Spanned,
    phone: String?
) {
    Column(
        modifier = Modifier.Companion.fillMaxWidth()
    ) {
        Box(
            modifier = Modifier.Companion.background(appColors.chipBackground, RoundedCornerShape(6.dp))
        ) {
            // A null risk, or a risk without a category, leaves the chip with empty text while the
            // chip background still draws.
            Text(
                text = risk?.category ?: "",
                modifier = Modifier.Companion.padding(horizontal = 8.dp, vertical = 4.dp),
                style = MaterialTheme.typography.labelLarge.copy(
                    color = appColors.chipText,
                    fontWeight = FontWeight.Companion.Bold
                )
            )
        }

        // Read once during composition so that both the TextView factory and the contact card's
        // click handler, which run outside composition, can use it.
        val context = LocalContext.current
        // A platform TextView renders the Spanned with its spans intact; the factory builds the
        // view once, and update re-applies the content on every recomposition that passes new
        // text.
        AndroidView(
            factory = { ctx: Context ->
                TextView(ctx).apply {
                    // The text color is resolved from the composition's context, not the factory's
                    this.setTextAppearance(R.style.risk_action_text_appearance)
                    this.setTextColor(context.getColor(R.color.risk_action_link))
                    // Without this movement method, link spans in the content render but taps on
                    // them do nothing.
                    this.movementMethod = LinkMovementMethod.getInstance()
                }
            },
            update = { it.text = content },
            modifier = Modifier.Companion.padding(top = 16.dp),
        )

        Spacer(
            modifier = Modifier.Companion.height(16.dp)
        )

        // The card exists only for a non-null phone; an empty string still shows it, and the click
        // passes that same string unchanged to openUrl.
        phone?.run {
            val painter: Painter = painterResource(R.drawable.ic_risk_contact)
            val title = stringResource(R.string.risk_action_contact)
            val buttonTextColor = appColors.primary

            ContactCard(
                icon = painter,
                text = title,
                onCardClicked = {
                    context.openUrl(phone)
                },
                tint = buttonTextColor
            )
        }

        Spacer(
            modifier = Modifier.Companion.height(8.dp)
        )
    }
}
