package app.di2

import gr.a_2
import app.invite.InvitationEditorViewModel
import invite.InviteApi
import org.koin.core.scope.Scope

object ForumProviderFactory {
    /**
     * The view model gets InviteApi from the scope. Parameters are unused.
     */
    fun create(scope: Scope, parameters: a_2) = InvitationEditorViewModel(
        api = scope.get<InviteApi>(),
    )
}
