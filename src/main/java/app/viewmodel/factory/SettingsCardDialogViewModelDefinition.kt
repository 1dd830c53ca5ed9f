/*
 * Builds a SettingsCardDialogViewModel for one card format taken from the Bundle passed as the
 * first Koin parameter, and resolves its four repositories from the scope.
 */
package app.viewmodel.factory

import android.os.Bundle
import com.mitanix.component_access.ui.viewmodel.SettingsCardDialogViewModel
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Definition for [SettingsCardDialogViewModel].
 */
internal object SettingsCardDialogViewModelDefinition {
    internal fun create(scope: Scope, params: ParametersHolder): SettingsCardDialogViewModel {
        // The cardFormat entry must be a serialized CardFormatNewJson; an absent or differently
        // typed value makes the cast throw.
        return SettingsCardDialogViewModel(
            cardFormat = params.elementAt<Bundle>(0, Bundle::class).getSerializable("cardFormat") as CardFormatNewJson,
            signInUserRepository = scope.get(),
            settingsRepository = scope.get(),
            appStateRepository = scope.get(),
            accessMessageRepository = scope.get()
        )
    }
}
