package cardview.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.navigation.fragment.FragmentNavigator
import app.account.SignedInUserRepository
import com.mitanix.component_access.R
import com.mitanix.component_access.domain.entity.AccessItem
import com.mitanix.component_access.domain.entity.AccessMessageType
import com.mitanix.library_access.DralaniaAccess
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import com.mitanix.library_access.domain.entity.CardSubtype
import org.koin.compose.koinInject
import solrobex.ActionCardLayout
import solrobex.generatedAccessCard

/**
 * The user's wallet card of [jsonCardFormat] (a badge of the wallet subtype in the card format):
 * its number and holder, a tap opening its details; without one, the message that the card is not
 * in the wallet yet.
 */
@Composable
fun WalletCardViewCompose(
    jsonCardFormat: CardFormatNewJson,
    onBadgeDetailClick: (String, CardFormatNewJson, FragmentNavigator.Extras?) -> Unit,
) {
    val user by koinInject<SignedInUserRepository>().valueState.observeAsState()
    val badges by DralaniaAccess.cardListFromApi.observeAsState()
    val badge = badges?.firstOrNull { it.subtype == CardSubtype.google_wallet && it.format.id == jsonCardFormat.id }
    if (badge != null) {
        generatedAccessCard(badge.cardNumber, user) { onBadgeDetailClick(badge.id, jsonCardFormat, null) }
    } else {
        ActionCardLayout(AccessItem(AccessMessageType.Card.Default, R.string.walletCardMissingTitle, R.string.walletCardMissingSubtitle))
    }
}
