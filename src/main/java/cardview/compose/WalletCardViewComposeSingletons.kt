/*
 * Keeps ready-made composable lambdas for a wallet access card. The preview draws the card
 * background at full size and places cardHidComposable inside it as its content. A separate text
 * block shows a header, a centered loading indicator and a message below.
 */
package cardview.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import resources.beta.BetaIdsJ
import resources.beta.ColorIds
import resources.beta.DimenIds
import jalledor.AnimatedLoadingIndicator
import solrobex.AccessCardBackground
import solrobex.CardSize
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import com.mitanix.library_access.domain.entity.CardProvider

internal object WalletCardViewComposeSingletons {
    /**
     * Uses the card background color and corner radius with no background image or URL, and passes
     * cardHidComposable as the content drawn inside.
     */
    val walletCardPreviewComposable: @Composable () -> Unit = {
        AccessCardBackground(
            ColorIds.card_background,
            CardSize.FullFill,
            backgroundImage = null,
            backgroundImageUrl = null,
            DimenIds.card_corner_radius,
            cardBackgroundComposable = cardHidComposable
        )
    }

    /**
     * Of the created references only hidRef is passed on, and showOnAnotherDevice receives a card
     * format carrying the hid provider.
     */
    val cardHidComposable: @Composable ConstraintLayoutScope.() -> Unit = {
        val (headerRef, textRef, footerRef, hidRef) = createRefs()
        showOnAnotherDevice(hidRef, CardFormatNewJson(CardProvider.hid))
    }

    /**
     * Draws the you_have_pass header, then a full-width box that centers the loading indicator in
     * the card text color, then the visible-card message at 14 sp in the titleLarge style.
     */
    val cardTextComposable: @Composable ConstraintLayoutScope.() -> Unit = {
        val (headerRef, textRef) = createRefs()
        showHeaderText(headerRef, BetaIdsJ.you_have_pass)
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            AnimatedLoadingIndicator(color = ColorIds.card_text)
        }
        val text = stringResource(id = BetaIdsJ.your_card_visible_text)
        val style = MaterialTheme.typography.titleLarge
        val color = colorResource(ColorIds.card_text)
        val fontSize = 14.sp

        Text(
            text = text,
            style = style,
            color = color,
            modifier = Modifier
                .constrainAs(textRef) {
                    // Linking top, start and end to the parent pins the message to the top edge
                    // and centers it horizontally, and the padding resources set the space above
                    // and below it.
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                .padding(
                    top = dimensionResource(id = DimenIds.card_text_padding_top),
                    bottom = dimensionResource(id = DimenIds.card_text_padding_bottom)
                ),
            fontSize = fontSize
        )
    }
}
