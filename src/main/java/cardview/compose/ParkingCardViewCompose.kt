package cardview.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalContext
import androidx.core.os.bundleOf
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.component_access.domain.entity.AccessAction
import com.mitanix.component_access.domain.entity.AccessItem
import com.mitanix.component_access.domain.entity.AccessMessageType
import com.mitanix.component_access.domain.entity.LicensePlate
import com.mitanix.component_access.ui.viewmodel.ParkingViewModel
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import resources.beta.BetaIdsJ
import resources.beta.DrawableIds
import app.ui.util.getResourceUri
import cardconfig.CardAppearance
import solrobex.ActionCardLayout
import solrobex.generatedAccessCard

/**
 * By default the view model is resolved through Koin with an empty bundle as its parameter.
 */
@Composable
fun ParkingCardViewCompose(
    model: ParkingViewModel = koinViewModel(parameters = { parametersOf(bundleOf()) }),
    onCardClicked: (LicensePlate) -> Unit,
    onAddLicensePlateClicked: () -> Unit
) {
    // observeAsState yields null until the LiveData emits, so the first composition can see no
    // plates and no user.
    val licensePlates = model.licensePlates.observeAsState()
    val user = model.userState.observeAsState()

    ShowParkingCardByState(licensePlates.value, user.value, onAddLicensePlateClicked, onCardClicked)
}

@Composable
fun ShowParkingCardByState(
    licensePlates: List<LicensePlate>?,
    user: User?,
    onAddLicensePlateClicked: () -> Unit,
    onCardClicked: (LicensePlate) -> Unit
) {
    val context = LocalContext.current

    // card image paired with its drawable resource id
    val image = Image(thumbnailPattern = context.getResourceUri(DrawableIds.parking_card)) to DrawableIds.parking_card

    // This is null for a null list, an empty list, or more than one plate, so only exactly one
    // plate gets the plate card.
    val licensePlate: LicensePlate? = licensePlates?.singleOrNull()
    licensePlate?.let {
        generatedAccessCard(
            CardAppearance.Default(),
            it.plate, null, user, image, onCardClicked, isLoading = false
        ) {}
    } ?: run {
        // Used when there is not exactly one plate. It shows the no-plate message with an action
        // that calls onAddLicensePlateClicked.
        ActionCardLayout(CardAppearance.Default(), AccessItem(AccessMessageType.Parking.NoLicensePlate,
            BetaIdsJ.no_license_plate,
            null,
            listOf(AccessAction(BetaIdsJ.add_license_plate, null, null, onClick = onAddLicensePlateClicked))))
    }
}
