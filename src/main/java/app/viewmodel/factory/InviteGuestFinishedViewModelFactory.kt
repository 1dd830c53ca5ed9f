/*
 * Constructs the invite-finished view model from an invitation repository and an invite navigator,
 * both resolved by type from the Koin scope; params is unused.
 */
package app.viewmodel.factory

import com.mitanix.feature_invite.ui.viewmodel.InviteGuestFinishedViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds [InviteGuestFinishedViewModel] with its dependencies from the Koin scope.
 */
internal object InviteGuestFinishedViewModelFactory {
    fun create(scope: Scope, params: ParametersHolder): InviteGuestFinishedViewModel = InviteGuestFinishedViewModel(
        invitationRepository = scope.get(),
        inviteNavigator = scope.get()
    )
}
