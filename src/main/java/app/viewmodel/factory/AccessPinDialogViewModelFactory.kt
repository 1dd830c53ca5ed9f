/*
 * Creates the access PIN dialog view model from a Bundle passed as the first injection parameter,
 * plus three dependencies looked up in the Koin scope.
 */
package app.viewmodel.factory

import android.os.Bundle
import app.parking.CardFormatRepository
import access.checkin.AccessRequirementsUseCase
import com.mitanix.component_access.ui.viewmodel.AccessPinDialogViewModel
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import license.access.LicenseAccessView

class AccessPinDialogViewModelFactory {

    fun create(scope: Scope, parameters: ParametersHolder): AccessPinDialogViewModel {
        // Destructuring takes the first injection parameter as a Bundle, and Koin fails if no
        // parameter was passed or it is not a Bundle.
        val (params: Bundle) = parameters
        // The card format must be stored under "cardFormat" as a serialized CardFormatNewJson; a
        // missing entry throws at the !! and any other type throws at the cast.
        return AccessPinDialogViewModel(
            cardFormat = params.getSerializable("cardFormat")!! as CardFormatNewJson,
            cardFormatRepository = scope.get<CardFormatRepository>(),
            checkAccessPinCameraUseCase = scope.get<AccessRequirementsUseCase>(),
            accessNavigator = scope.get<LicenseAccessView>()
        )
    }
}
