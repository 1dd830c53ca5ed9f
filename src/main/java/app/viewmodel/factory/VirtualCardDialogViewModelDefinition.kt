/*
 * Builds a VirtualCardDialogViewModel for a badge and card format, both read from one Bundle
 * passed as the first Koin parameter, and resolves the remaining repositories from the scope.
 */
package app.viewmodel.factory

import android.os.Bundle
import com.mitanix.component_access.ui.viewmodel.VirtualCardDialogViewModel
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Definition for [VirtualCardDialogViewModel].
 */
internal object VirtualCardDialogViewModelDefinition {
    internal fun create(scope: Scope, params: ParametersHolder): VirtualCardDialogViewModel {
        val bundle = params.elementAt<Bundle>(0, Bundle::class)
        // Both entries are required: a missing badgeId makes the !! throw, and a missing or
        // wrongly typed cardFormat makes the cast throw.
        return VirtualCardDialogViewModel(
            badgeId = bundle.getString("badgeId")!!,
            cardFormat = bundle.getSerializable("cardFormat") as CardFormatNewJson,
            signInUserRepository = scope.get(),
            settingsRepository = scope.get(),
            appStateRepository = scope.get(),
            acsUserPhotoRepository = scope.get(),
            accessMessageRepository = scope.get(),
            accessRoleRepository = scope.get()
        )
    }
}
