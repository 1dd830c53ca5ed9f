package app.viewmodel.factory

import app.invite.InvitationEditorViewModel
import app.invite.InvitationListViewModel
import app.invitation.AcceptInvitation
import app.invitation.InvitationAction
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.feature_profile.ui.viewmodel.MyInvitationListViewModel
import profilenavigation.ProfileNavigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds the profile invitation list view model. It needs no screen arguments. The editor, list,
 * action and acceptance collaborators and analytics all come from the scope.
 */
class MyInvitationListViewModelFactory {

    fun create(scope: Scope, parameters: ParametersHolder): MyInvitationListViewModel =
        MyInvitationListViewModel(
            invitationEditorViewModel = scope.get<InvitationEditorViewModel>(),
            profileNavigator = scope.get<ProfileNavigator>(),
            invitationListViewModel = scope.get<InvitationListViewModel>(),
            invitationAction = scope.get<InvitationAction>(),
            acceptInvitation = scope.get<AcceptInvitation>(),
            firebaseAnalytics = scope.get<FirebaseAnalytics>()
        )
}
