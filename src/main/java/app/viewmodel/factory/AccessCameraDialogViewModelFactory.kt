/*
 * Builds an AccessCameraDialogViewModel for Koin from a Bundle passed as the first parameter,
 * taking the card format from it and resolving every other dependency from the given scope.
 */
package app.viewmodel.factory

import android.os.Bundle
import com.mitanix.component_access.ui.viewmodel.AccessCameraDialogViewModel
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AccessCameraDialogViewModelFactory {
	/**
	 * The Bundle must hold a CardFormatNewJson under "cardFormat". A missing entry throws at the
	 * !!, and a value of another type fails the cast.
	 */
	val instance: (Scope, ParametersHolder) -> AccessCameraDialogViewModel = { scope, params ->
		val arguments: Bundle = params.elementAt(0, Bundle::class)
		val args = arguments.getSerializable("cardFormat")!! as CardFormatNewJson
		AccessCameraDialogViewModel(
			cardFormat = args,
			signedInUserRepository = scope.get(),
			workManager = scope.get(),
			accessApi = scope.get(),
			acsUserPhotoRepository = scope.get(),
			accessNavigator = scope.get(),
			checkAccessPinCameraUseCase = scope.get()
		)
	}
}
