/*
 * Builds the dialog view model for setting a new access PIN from a card format repository, the
 * access navigator and a PinUpdater, all taken from the Koin scope, and reads no injection
 * arguments.
 */
package app.viewmodel.factory

import access.checkin.PinUpdater
import app.parking.CardFormatRepository
import com.mitanix.component_access.ui.viewmodel.SetNewAccessPinDialogViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import license.access.LicenseAccessView

class SetNewAccessPinDialogViewModelFactory {

    fun create(scope: Scope, parameters: ParametersHolder): SetNewAccessPinDialogViewModel =
        SetNewAccessPinDialogViewModel(
            cardFormatRepository = scope.get<CardFormatRepository>(),
            accessNavigator = scope.get<LicenseAccessView>(),
            updateCardPinUseCase = scope.get<PinUpdater>()
        )
}
