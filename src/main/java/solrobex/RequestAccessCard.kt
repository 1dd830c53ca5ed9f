/*
 * Shows the virtual-card request card for one card format, using a VirtualCardViewModel injected
 * through Koin with that format as its parameter. Whether the device has a Bluetooth adapter is
 * checked once and remembered. The view model's available-cards LiveData is observed, so the card
 * recomposes when the count changes. A positive virtual count selects the available title,
 * description and icon plus a single request action; otherwise the unavailable texts appear with
 * no actions. Everything is handed to SimpleActionCardLayout with no custom text and no card
 * preview.
 */
package solrobex

import android.bluetooth.BluetoothManager
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.mitanix.component_access.domain.entity.AccessAction
import com.mitanix.component_access.domain.entity.AccessMessageType
import com.mitanix.component_access.domain.entity.AvailableCards
import com.mitanix.component_access.ui.viewmodel.VirtualCardViewModel
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import com.mitanix.component_access.R.color as Colors
import com.mitanix.component_access.R.drawable as Drawables
import com.mitanix.component_access.R.string as Strings
import app.access.command.CardState
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf
import platform2.isNetworkAvailable

@Composable
fun RequestAccessCard(
    cardFormat: CardFormatNewJson
) {
    val viewModel = koinInject<VirtualCardViewModel>(parameters = { parametersOf(cardFormat) })

    val context = LocalContext.current
    val hasBluetooth = remember {
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter != null
    }

    val availableCards = unwrapState(viewModel.availableCards.observeAsState())
    // Null data counts as zero, so a missing result shows the unavailable texts, while for example
    // availableVirtual = 2 selects the available texts and the request action.
    val hasCardAvailable = (availableCards?.availableVirtual ?: 0) > 0
    val cardFormatValue = viewModel.cardFormat

    val messageColor = Colors.requestAccessMessage
    val messageState = AccessMessageType.Message(
        messageColor,
        if (hasCardAvailable) Drawables.cardAvailableIcon else null
    )

    val title = if (hasCardAvailable) Strings.requestCardAvailableTitle else Strings.requestCardUnavailableTitle
    val description = if (hasCardAvailable) {
        Strings.requestCardAvailableDescription
    } else {
        Strings.requestCardUnavailableDescription
    }
    // The guard inside the action reads cardState when clicked, not when composed, so a card that
    // starts issuing after drawing still blocks a second request.
    val actions = if (hasCardAvailable) {
        listOf(
            AccessAction(
                Strings.requestCardAction,
                null,
                null,
                action = {
                    // Request only when no card is being issued, a transport is usable and the device is online
                    if (viewModel.cardState.value != CardState.Issuing &&
                        (hasBluetooth || viewModel.isMessagesEnabled()) &&
                        isNetworkAvailable(context)
                    ) {
                        viewModel.requestVirtualCard()
                    }
                }
            )
        )
    } else {
        emptyList()
    }

    SimpleActionCardLayout(
        cardFormat = cardFormatValue,
        actionMessageState = messageState,
        titleRes = title,
        descriptionRes = description,
        text = null,
        showCardPreview = false,
        actions = actions
    )
}

/**
 * Reading State.value during composition subscribes the caller, so later LiveData emissions
 * recompose RequestAccessCard.
 */
private fun unwrapState(value: State<AvailableCards?>): AvailableCards? {
    return value.value
}
