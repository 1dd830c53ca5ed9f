package app.viewmodel.factory

import android.os.Bundle
import com.mitanix.component_access.ui.viewmodel.ParkingViewModel
import navigation.DeepLinks
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ParkingViewModelFactory {
	/**
	 * The plate id comes from the bundle, else from its deep-link extras. With no bundle or
	 * neither source holding it, null is passed on.
	 */
	val instance: (Scope, ParametersHolder) -> ParkingViewModel = { scope, params ->
		// Support both: Werte direkt im Bundle und Deep Link Extras
		val bundle = params.elementAt<Bundle?>(0, Bundle::class)
		val licensePlateId = bundle?.getString("licensePlateId")
			?: bundle?.let { DeepLinks.getDeepLinkExtras(it) }?.getString("licensePlateId")

		ParkingViewModel(
			preselectedLicensePlateId = licensePlateId,
			signedInUserRepository = get(scope),
			settingsRepository = get(scope),
			listRepository = get(scope),
			editLicensePlateUseCase = get(scope),
			deleteLicensePlateUseCase = get(scope),
			accessNavigator = get(scope),
			firebaseAnalytics = get(scope),
			accessMessageRepository = get(scope)
		)
	}
}
