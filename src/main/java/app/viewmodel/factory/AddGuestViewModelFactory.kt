/*
 * Constructs the add-guest view model by taking each of its five constructor dependencies from the
 * given Koin scope, matched by inferred type.
 */
package app.viewmodel.factory

import com.mitanix.feature_invite.ui.viewmodel.AddGuestViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds [AddGuestViewModel] with its dependencies from the Koin scope.
 */
internal object AddGuestViewModelFactory {
    /**
     * The params argument is not read; every dependency comes from the scope.
     */
    fun create(scope: Scope, params: ParametersHolder): AddGuestViewModel = AddGuestViewModel(
        invitationRepository = scope.get(),
        signedInUserRepository = scope.get(),
        listRepository = scope.get(),
        firebaseAnalytics = scope.get(),
        recentGuestsRepository = scope.get()
    )
}
