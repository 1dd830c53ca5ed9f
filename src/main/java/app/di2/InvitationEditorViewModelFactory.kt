/*
 * Builds an InvitationEditorViewModel whose invitationApi is the InviteApi resolved from the given
 * Koin scope; parameters are ignored.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import app.invite.InvitationEditorViewModel
import invite.InviteApi
import org.koin.core.scope.Scope

object InvitationEditorViewModelFactory {
    fun create(scope: Scope, parameters: ParametersHolder) = InvitationEditorViewModel(
        invitationApi = scope.get<InviteApi>(),
    )
}
