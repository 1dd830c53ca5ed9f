/*
 * Shows a parking access card built from the license plates and user that a view model exposes as
 * LiveData. With exactly one plate it renders a generated access card for that plate. Otherwise it
 * shows an alert card whose action asks the user to add a plate. The first function observes the
 * LiveData, and the second receives plain values and picks the card.
 */
package cardview.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.core.os.bundleOf
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.component_access.R
import com.mitanix.component_access.domain.entity.AccessAction
import com.mitanix.component_access.domain.entity.AccessItem
import com.mitanix.component_access.domain.entity.AccessMessageType
import com.mitanix.component_access.domain.entity.LicensePlate
import com.mitanix.component_access.ui.viewmodel.ParkingViewModel
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import solrobex.ActionCardLayout
import solrobex.generatedAccessCard

@Composable
fun ParkingCardViewCompose(
    model: ParkingViewModel = koinViewModel(parameters = { parametersOf(bundleOf()) }),
    onCardClicked: (LicensePlate) -> Unit,
    onAddLicensePlateClicked: () -> Unit
) {
    // These states read null until the LiveData holds a value, and the chooser below treats null
    // like having no usable plate.
    val licensePlates = model.licensePlatesValue.observeAsState()
    val user = model.userStateValue.observeAsState()

    ShowParkingCardByState(licensePlates.value, user.value, onAddLicensePlateClicked, onCardClicked)
}

@Composable
fun ShowParkingCardByState(
    licensePlates: List<LicensePlate>?,
    user: User?,
    onAddLicensePlateClicked: () -> Unit,
    onCardClicked: (LicensePlate) -> Unit
) {
    // singleOrNull gives null for a null list, an empty list or a list of two or more plates, so a
    // list of two plates also leads to the add-plate alert.
    val licensePlate: LicensePlate? = licensePlates?.singleOrNull()
    licensePlate?.let {
        generatedAccessCard(it.licensePlate, user) { onCardClicked(it) }
    } ?: run {
        ActionCardLayout(AccessItem(AccessMessageType.Alert,
            R.string.access_no_license_plate,
            null,
            listOf(AccessAction(R.string.access_add_license_plate, null, null, action = onAddLicensePlateClicked))))
    }
}
