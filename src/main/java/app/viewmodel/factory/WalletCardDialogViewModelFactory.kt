/*
 * Builds a WalletCardDialogViewModel for one badge from the Bundle given as the first Koin
 * parameter. That Bundle must carry a badge id string and a serialized CardFormatNewJson. The
 * other seven arguments, covering the user, settings, app state, photo, messages, access roles and
 * navigation, are resolved from the scope without parameters.
 */
package app.viewmodel.factory

import android.os.Bundle
import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.parking.AccessRoleListViewModel
import app.parking.UserPhotoViewModel
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.ui.viewmodel.WalletCardDialogViewModel
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import license.access.LicenseAccessView
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import settings.repository.SettingsRepository

object WalletCardDialogViewModelFactory {

    fun create(scope: Scope, params: org.koin.core.parameter.ParametersHolder): WalletCardDialogViewModel {
        val bundle = params.elementAt<Bundle>(0, Bundle::class)
        return WalletCardDialogViewModel(
            badgeId = bundle.getString("badgeId")!!,
            cardFormat = bundle.getSerializable("cardFormat") as CardFormatNewJson,
            signInUserRepository = scope.get(SignedInUserRepository::class),
            settingsRepository = scope.get(SettingsRepository::class),
            appStateRepository = scope.get(AppStateRepository::class),
            acsUserPhotoRepository = scope.get(UserPhotoViewModel::class),
            accessMessageRepository = scope.get(AccessMessageRepository::class),
            accessRoleRepository = scope.get(AccessRoleListViewModel::class),
            accessNavigator = scope.get(LicenseAccessView::class)
        )
    }
}
