/*
 * Builds the invitation list view model from six scope dependencies: an editor, a list source,
 * delete and resend actions, a profile navigator and analytics.
 */
package app.viewmodel.factory

import app.invite.InvitationEditorViewModel
import app.invite.InvitationListViewModel
import app.invitation.AcceptInvitation
import app.invitation.InvitationAction
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.feature_profile.ui.viewmodel.MyInvitationListViewModel
import navigation.ProfileNavigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MyInvitationListViewModelFactory {

    /**
     * The delete action is resolved as InvitationAction and the resend action as AcceptInvitation,
     * so rebinding either type changes what the view model runs for that action.
     */
    fun create(scope: Scope, parameters: ParametersHolder): MyInvitationListViewModel =
        MyInvitationListViewModel(
            invitationRepository = scope.get<InvitationEditorViewModel>(),
            navigator = scope.get<ProfileNavigator>(),
            listRepository = scope.get<InvitationListViewModel>(),
            deleteInvitationUseCase = scope.get<InvitationAction>(),
            resendInvitationUseCase = scope.get<AcceptInvitation>(),
            firebaseAnalytics = scope.get<FirebaseAnalytics>()
        )
}
