/*
 * Renders a transport information screen with Jetpack Compose. It shows an optional description
 * card, a heading, and then, for each transportation entry, its name followed by up to three
 * tappable contact cards, with a footer row at the end. DestinationTransportContent reads the
 * Android context once and passes it into click lambdas, which either copy a phone number to the
 * clipboard or open a website or app link through openUrl. ContactCard is the shared layout for
 * those cards; the caller supplies its icon, label, tint and click action. No state is kept, so
 * the output depends only on the two nullable inputs and the theme colors.
 */
package destination.travel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.mitanix.component_destination.data.json.response.Destination
import com.mitanix.component_destination.data.json.response.DestinationTransportation

import app.util.copyToClipboard
import app.util.openUrl
import eu.dralania.cde.pragastudios.R
import theme.appColors

/**
 * A null destination or a null description skips both the description title and its card, but the
 * transportation heading and the footer always render. A null or empty list produces the heading
 * with no entries beneath it.
 */
@Composable
internal fun DestinationTransportContent(
    destination: Destination?,
    list: List<DestinationTransportation>?,
) {
    // The context is read during composition because the click lambdas run later, outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current

    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        // The title and the card appear together only when the description is non-null. An empty
        // string still produces an empty card with its padding.
        destination?.transportationDescription?.let { description ->
            Text(
                text = stringResource(R.string.transportation_description_title),
                style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold),
                color = appColors.sectionTitle,
                modifier = Modifier.padding(
                    top = 8.dp,
                    bottom = 8.dp
                )
            )

            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                shape = RoundedCornerShape(8.dp),
                colors = CardDefaults.cardColors(
                    containerColor = appColors.cardContainer
                ),
                content = {
                    Text(
                        text = description,
                        style = MaterialTheme.typography.bodyMedium,
                        modifier = Modifier.padding(
                            16.dp
                        )
                    )
                }
            )
        }

        // This spacer sits outside the let block, so the 16dp gap is drawn even when the
        // description section is absent.
        Spacer(modifier = Modifier.height(16.dp))

        Text(
            text = stringResource(R.string.transportation_title),
            style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold),
            color = appColors.sectionTitle,
            modifier = Modifier.padding(
                top = 8.dp,
                bottom = 8.dp
            ),
        )

        // Entries render in list order. A null name becomes an empty string, so its Text still
        // takes up its 16dp top and 8dp bottom padding.
        list?.forEach { transportation ->
            Text(
                text = transportation.name ?: "",
                style = MaterialTheme.typography.bodyMedium
                    .copy(
                        fontWeight = FontWeight.Bold
                    ),
                modifier = Modifier.padding(
                    top = 16.dp,
                    bottom = 8.dp
                )
            )

            // The label joins the localized prefix and the number with a space, but tapping copies
            // only the raw number. For example, a prefix of "Phone" and a number of "123" display
            // "Phone 123" while "123" is copied.
            transportation.phone?.let { phone ->
                ContactCard(
                    icon = painterResource(R.drawable.phone),
                    text = "${stringResource(R.string.phone_label)} ${phone}",
                    tint = appColors.contactIcon,
                    onCardClicked = {
                        context.copyToClipboard(phone)
                    }
                )
                // Each spacer is inside its let block, so an 8dp gap follows only a card that is
                // actually shown.
                Spacer(modifier = Modifier.height(8.dp))
            }

            // The website and app link cards show fixed localized labels rather than the URLs
            // themselves. A tap hands the raw string to openUrl without changing it.
            transportation.website?.let { web ->
                ContactCard(
                    icon = painterResource(R.drawable.website),
                    text = stringResource(R.string.website),
                    tint = appColors.contactIcon,
                    onCardClicked = {
                        context.openUrl(web)
                    }
                )
                Spacer(modifier = Modifier.height(8.dp))
            }

            transportation.appLink?.let { appLink ->
                ContactCard(
                    icon = painterResource(R.drawable.app_link),
                    text = stringResource(R.string.app_link),
                    tint = appColors.contactIcon,
                    onCardClicked = {
                        context.openUrl(appLink)
                    }
                )

                Spacer(modifier = Modifier.height(8.dp))

            }

        }
        Spacer(modifier = Modifier.height(24.dp))

        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(bottom = 24.dp)
        ) {
            // The footer icon has no contentDescription, so accessibility services treat it as
            // decorative and read only the note text.
            Icon(
                painter = painterResource(R.drawable.footer),
                contentDescription = null,
                tint = appColors.footerContent
            )
            Spacer(modifier = Modifier.width(12.dp))
            Text(
                text = stringResource(R.string.footer_note),
                style = MaterialTheme.typography.bodySmall,
                color = appColors.footerContent
            )
        }
    }
}

/**
 * The card's own onClick makes the whole card surface respond to a tap. The icon, text and tint
 * come entirely from the caller, while the container color and the trailing arrow tint come from
 * appColors.
 */
@Composable
fun ContactCard(
    icon: Painter,
    text: String,
    tint: Color,
    onCardClicked: () -> Unit,
) {
    // Inside the card, the row is 40dp tall within 12dp of vertical padding, so every contact card
    // has the same height whatever its label.
    Card(
        onClick = onCardClicked,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = appColors.cardContainer,
        ),
        content = {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier
                    .padding(
                        vertical = 12.dp,
                        horizontal = 16.dp
                    )
                    .fillMaxWidth()
                    .height(40.dp)
            ) {
                Icon(
                    painter = icon,
                    contentDescription = null,
                    tint = tint
                )
                Spacer(
                    modifier = Modifier.width(
                        12.dp
                    )
                )

                // weight(1f) gives the text all the width left after the leading icon and spacer,
                // which keeps the trailing arrow pinned to the right edge.
                Text(
                    text = text,
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.bodyMedium,
                )

                // آیکون انتهای کارت
                Icon(
                    imageVector = Icons.Filled.KeyboardArrowRight,
                    contentDescription = null,
                    tint = appColors.contactIcon
                )
            }
        }
    )
}
