/*
 * Renders an access card in Compose from a CardState held by a VirtualCardViewModel.
 * VirtualCardView observes the card state, user, badge list and single-badge message from the
 * model and triggers a refresh. It then shows a preview card, a generated card, or hands off to
 * ShowVirtualCardByState. That dispatcher maps most states to fixed layouts and asks buildCardInfo
 * for an AccessItem in the rest, where a default card message from the model is preferred over
 * texts and actions derived from the state. Card clicks travel back out through the onCardClicked
 * callback with the card id and format.
 */
package cardview.compose

import android.content.Context
import android.view.Gravity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.navigation.fragment.FragmentNavigator
import app.access.command.AccessAction
import app.access.command.CardState
import solrobex.AccessCardNotGranted
import solrobex.ActionCardLayout
import solrobex.AppAccessNotGranted
import solrobex.RequestAccessCard
import solrobex.SimpleActionCardLayout
import solrobex.generatedAccessCard
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.component_access.domain.entity.AccessCardType
import com.mitanix.component_access.domain.entity.AccessItem
import com.mitanix.component_access.domain.entity.AccessAction as AccessItemAction
import com.mitanix.component_access.domain.entity.AccessMessageType
import com.mitanix.component_access.ui.viewmodel.VirtualCardViewModel
import com.mitanix.library_access.DralaniaAccess
import com.mitanix.library_access.data.json.response.BadgeDataJson
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import com.mitanix.library_access.domain.entity.SdkAccessCard
import kotlin.reflect.KClass
import org.joda.time.DateTime
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf
import com.mitanix.component_access.R.color as ColorIds
import com.mitanix.component_access.R.drawable as DrawableIds
import com.mitanix.component_access.R.string as StringIds

@Composable
private fun BlackListedDevice(cardFormat: CardFormatNewJson) {
    // Unlike the other fixed layouts here, this one passes null for the subtitle resource.
    SimpleActionCardLayout(cardFormat, AccessMessageType.Card.Default, StringIds.blacklistedDeviceTitle, null)
}

@Composable
private fun CardActivating(cardFormat: CardFormatNewJson) {
    SimpleActionCardLayout(cardFormat, AccessMessageType.Message(icon = ColorIds.messageIcon), StringIds.cardActivatingTitle, StringIds.cardInProgressSubtitle)
}

@Composable
private fun CardGenerated(
    card: CardState,
    cardFormat: CardFormatNewJson,
    interactive: Boolean,
    targetClass: KClass<*>? = null,
    onCardClicked: (FragmentNavigator.Extras?) -> Unit,
) {
    // Each generated card resolves its own VirtualCardViewModel from Koin with cardFormat as the
    // parameter, and uses it here only for the signed-in user, which stays null until the LiveData
    // emits.
    val composeModel = koinInject<VirtualCardViewModel>(parameters = { parametersOf(cardFormat) })
    val user by composeModel.signedInUser.observeAsState()
    // Takes the first entry of the API card's list; a null anywhere along the chain, or an empty
    // list, yields a null card number that is passed on as is.
    val cCardnumber = card.apiCard?.cards?.firstOrNull()?.cardNumber
    // Every click from this layout is forwarded with null navigation extras.
    generatedAccessCard(cCardnumber, user) { onCardClicked(null) }
}

@Composable
private fun CardRevoking(cardFormat: CardFormatNewJson) {
    SimpleActionCardLayout(cardFormat, AccessMessageType.Message(icon = ColorIds.messageIcon), StringIds.cardRevokingTitle, StringIds.cardInProgressSubtitle)
}

@Composable
private fun NotSupportedDevice(cardFormat: CardFormatNewJson) {
    SimpleActionCardLayout(cardFormat, AccessMessageType.Message(icon = ColorIds.messageIcon, image = DrawableIds.notSupportedDeviceImage), StringIds.notSupportedDeviceTitle, StringIds.notSupportedDeviceSubtitle)
}

@Composable
fun ShowVirtualCardByState(
    list: List<BadgeDataJson>?,
    state: CardState?,
    user: User?,
    cardFormat: CardFormatNewJson,
    onRequest: (() -> Unit)?,
    onCardClicked: (String, CardFormatNewJson, FragmentNavigator.Extras?) -> Unit,
) {
    val context = LocalContext.current

    when {
        // A missing state is treated as loading, the same as Unknown and Issuing.
        state == null || state == CardState.Unknown || state == CardState.Issuing -> showLoadingCard()

        state == CardState.BlackListedDevice -> BlackListedDevice(cardFormat)

        state is CardState.Activated -> CardActivating(cardFormat)

        state == CardState.CardRevoking -> CardRevoking(cardFormat)

        state == CardState.NotSupportedDevice -> NotSupportedDevice(cardFormat)

        // The permission request goes through onRequest; when onRequest is null the callback does
        // nothing.
        state == CardState.AccessCardPermissionNotGranted -> AccessCardNotGranted(user, cardFormat, sendAccessPermissionCallback = {
            onRequest?.invoke()
        })

        state == CardState.AppAccessNotGranted -> AppAccessNotGranted(list, cardFormat)

        // A failed issuance shows the same request layout as a card that is ready to generate.
        state == CardState.ReadyToGenerate || state == CardState.IssuingFailed -> RequestAccessCard(cardFormat)

        state is CardState.Provisioned -> {
            // Unlike the Generated branch below, this relies on a Provisioned state carrying an
            // apiCard, and the !! throws when it does not.
            CardGenerated(state, cardFormat, false) { backStackEntry -> onCardClicked(state.apiCard!!.id, cardFormat, backStackEntry) }
        }

        else -> {
            // Create Compose Model
            val composeModel = koinInject<VirtualCardViewModel>(parameters = { parametersOf(cardFormat) })
            // Observe messages
            val messageList by composeModel.messageList.observeAsState()
            // Default card message, if any
            val defaultCardMessage = messageList?.firstOrNull { message -> message.type == AccessMessageType.Card.Default }
            // A generated card without a default card message is shown as a regular card
            if (defaultCardMessage == null && state is CardState.Generated) {
                // The click is forwarded only when the state carries an apiCard id; otherwise it
                // is dropped.
                CardGenerated(state, cardFormat, false) { backStackEntry ->
                    state.apiCard?.id?.let { onCardClicked(it, cardFormat, backStackEntry) }
                }
            }
            // other cases
            else {
                // Compute card info to obtain texts and maybe action
                val cardInfo = buildCardInfo(cardFormat, state, context, messageList, { composeModel.onCardAction(state.apiCard) }) {
                    // Secondary actions call onCardAction and main actions call onBadgeSelected,
                    // both with the card from the current state. buildCardInfo decides which of
                    // the two a given state exposes.
                    composeModel.onBadgeSelected(state.apiCard)
                }
                // buildCardInfo returns null for states it does not map, so this branch depends on
                // every state reaching it being covered there or having a default card message.
                ActionCardLayout(cardInfo!!) {
                    // A generated card without a default card message is still treated as in progress
                    val fakeRegisterProcessing = (state is CardState.Generated) && messageList?.firstOrNull { vm -> vm.type == AccessMessageType.Card.Default } == null
                    val blockCardClick = fakeRegisterProcessing || state is CardState.Generating || state is CardState.Pending || state is CardState.Issued || state is CardState.ActivationFailed
                    // The id is forwarded with null extras for NotActivated, Generating, Pending,
                    // Issued, ActivationFailed, and Generated with no default message. Clicks in
                    // any other state do nothing, and apiCard must be non-null here.
                    if (state is CardState.NotActivated || blockCardClick) {
                        onCardClicked(state.apiCard!!.id, cardFormat, null)
                    }
                }
            }
        }
    }
}

@Composable
fun VirtualCardView(
    cardFormat: CardFormatNewJson,
    model: VirtualCardViewModel = koinInject<VirtualCardViewModel>(parameters = { parametersOf(cardFormat) }),
    isPreview: Boolean = false,
    onCardClick: (String, CardFormatNewJson, FragmentNavigator.Extras?) -> Unit,
) {
    // Runs refresh once when the model first enters composition, and again only if a different
    // model instance is supplied.
    LaunchedEffect(key1 = model) { model.refresh() }
    val cardStatus by model.cardState.observeAsState()
    val user by model.signedInUser.observeAsState()
    val virtualCards by model.cardList.observeAsState()
    val singleBadgeMessage by model.singleBadgeMessage.observeAsState()
    if (isPreview) {
        // The preview falls back to a placeholder SdkAccessCard stamped with the current time when
        // the model has no sdkCard yet.
        val card = cardStatus?.sdkCard ?: SdkAccessCard("", true, DateTime.now(), DateTime.now())
        CardGenerated(CardState.Generated(card, cardStatus?.apiCard), cardFormat, true) {}
    } else {
        val cTargetClass = singleBadgeMessage
        // A single-badge message overrides the state dispatch, except while no state exists or the
        // card is ReadyToGenerate, which still goes through the dispatcher to the request layout.
        if (cTargetClass != null && cardStatus != null && cardStatus != CardState.ReadyToGenerate) {
            CardGenerated(cardStatus!!, cardFormat, false, cTargetClass) { backStackEntry ->
                cardStatus!!.apiCard?.id?.let { onCardClick(it, cardFormat, backStackEntry) }
            }
        } else {
            // Passes the model's own cardFormat, not the cardFormat argument; with the default
            // model both come from the same value.
            ShowVirtualCardByState(virtualCards, cardStatus, user, model.cardFormat, { model.requestAccess() }, onCardClick)
        }
    }
}

// Function to compute card info
private fun buildCardInfo(cardFormat: CardFormatNewJson, state: CardState?, context: Context, messageList: List<AccessItem>?, secondaryAction: (() -> Unit)?, mainAction: (() -> Unit)?): AccessItem? {
    // A default card message from the model wins over every state. For example, a Revoked card
    // with such a message shows that message instead of the revoked title.
    return if (messageList != null && messageList.firstOrNull { m -> m.type == AccessMessageType.Card.Default } != null) {
        messageList.firstOrNull { m -> m.type == AccessMessageType.Card.Default }!!
    } else if (state == CardState.DifferentUser) {
        AccessItem(AccessMessageType.Card.Default, StringIds.differentUserTitle, null, null)
    } else if (state is CardState.DifferentDevice) {
        // The button delegates to secondaryAction, so a null secondaryAction leaves it as a no-op.
        AccessItem(AccessMessageType.Card.Default, StringIds.differentDeviceTitle, null, listOf(AccessItemAction(StringIds.secondaryActionLabel, DrawableIds.secondaryActionIcon, gravity = Gravity.END, action = { secondaryAction?.invoke() })))
    } else if (state is CardState.WaitingForRetryIssuing) {
        AccessItem(
            AccessMessageType.Card.Default,
            StringIds.waitingForRetryTitle,
            null,
            listOf(
                AccessItemAction(
                    StringIds.revokeCardAction,
                    iconRes = DrawableIds.revokeCardIcon,
                    gravity = Gravity.START,
                    action = {
                        DralaniaAccess.performAccessAction(cardFormat.cardProvider, AccessAction.RevokeCard(state.apiCard))
                    },
                ),
            ),
        )
    } else if (state == CardState.Revoked) {
        AccessItem(AccessMessageType.Card.Default, StringIds.cardRevokedTitle, null, null)
    } else if (state == CardState.ActivationFailed) {
        AccessItem(AccessMessageType.Card.Default, StringIds.activationFailedTitle, null, listOf(AccessItemAction(StringIds.secondaryActionLabel, DrawableIds.secondaryActionIcon, gravity = Gravity.END, action = { secondaryAction?.invoke() })))
    } else if (state is CardState.Pending || state is CardState.NotActivated) {
        // Pending and NotActivated share one item whose single action runs mainAction.
        AccessItem(
            AccessMessageType.Card.Default,
            StringIds.cardPendingTitle,
            StringIds.cardPendingSubtitle,
            listOf(AccessItemAction(StringIds.mainActionLabel, action = { mainAction?.invoke() })),
        )
    } else if (state is CardState.Generating) {
        // The text is resolved from the context when the item is built: the bold header, one
        // space, then the message, all in one annotated string.
        AccessItem(AccessMessageType.Header.Default, message = buildAnnotatedString {
            withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                append(context.getString(StringIds.cardGeneratingHeader))
            }
            append(" " + context.getString(StringIds.cardGeneratingMessage))
        }, StringIds.cardPendingSubtitle, null)
    } else if (state is CardState.Activating) {
        // Activating uses a message-style item with the message icon colour and no actions.
        AccessItem(AccessMessageType.Message(icon = ColorIds.messageIcon), StringIds.cardPendingTitle, StringIds.cardPendingSubtitle, null)
    } else if (state is CardState.Issued) {
        // Built the same way as the Generating header, with the issued strings and its own
        // subtitle; any other state falls through to null.
        AccessItem(AccessMessageType.Header.Default, message = buildAnnotatedString {
            withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                append(context.getString(StringIds.cardIssuedHeader))
            }
            append(" " + context.getString(StringIds.cardIssuedMessage))
        }, StringIds.cardIssuedSubtitle, null)
    } else
        null
}
