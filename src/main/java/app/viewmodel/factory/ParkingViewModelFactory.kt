/*
 * Builds a ParkingViewModel for Koin with an optional preselected licence plate id taken from a
 * Bundle. All other collaborators, including analytics and the message repository, are resolved
 * from the scope.
 */
package app.viewmodel.factory

import android.os.Bundle
import com.mitanix.component_access.ui.viewmodel.ParkingViewModel
import navigation.DeepLinks
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ParkingViewModelFactory {
	/**
	 * The id is read from the Bundle first and then from its deep link extras. Unlike a numeric
	 * id, a string has no default, so with no Bundle or no entry the view model receives null.
	 */
	val instance: (Scope, ParametersHolder) -> ParkingViewModel = { scope, params ->
		// Support both: Werte direkt im Bundle und Deep Link Extras
		val bundle = params.elementAt<Bundle?>(0, Bundle::class)
		val licensePlateId = bundle?.getString("licensePlateId")
			?: bundle?.let { with(DeepLinks) { it.deepLinkExtras } }?.getString("licensePlateId")

		ParkingViewModel(
			preselectedLicensePlateId = licensePlateId,
			signedInUserRepository = scope.get(),
			settingsRepository = scope.get(),
			listRepository = scope.get(),
			editLicensePlateUseCase = scope.get(),
			deleteLicensePlateUseCase = scope.get(),
			accessNavigator = scope.get(),
			firebaseAnalytics = scope.get(),
			accessMessageRepository = scope.get()
		)
	}
}
