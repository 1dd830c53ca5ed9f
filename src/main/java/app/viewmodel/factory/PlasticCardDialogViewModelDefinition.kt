/*
 * Builds a PlasticCardDialogViewModel from a badge id read out of the Bundle passed as the first
 * Koin parameter; its repositories and the mark-card-as-lost use case are resolved from the scope.
 */
package app.viewmodel.factory

import android.os.Bundle
import com.mitanix.component_access.ui.viewmodel.PlasticCardDialogViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Definition for [PlasticCardDialogViewModel].
 */
internal object PlasticCardDialogViewModelDefinition {
    internal fun create(scope: Scope, params: ParametersHolder): PlasticCardDialogViewModel {
        // badgeId is passed on as read, so a bundle without it yields null rather than throwing.
        return PlasticCardDialogViewModel(
            badgeId = params.elementAt<Bundle>(0, Bundle::class).getString("badgeId"),
            signInUserRepository = scope.get(),
            appStateRepository = scope.get(),
            accessMessageRepository = scope.get(),
            acsUserPhotoRepository = scope.get(),
            markCardAsLostUseCase = scope.get(),
            accessRepository = scope.get(),
            accessRoleRepository = scope.get(),
            settingsRepository = scope.get()
        )
    }
}
