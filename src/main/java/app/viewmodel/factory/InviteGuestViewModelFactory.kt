/*
 * Builds an InviteGuestViewModel from the Koin scope plus an optional Bundle that sets show-only
 * mode and the invitation id. The other ten constructor arguments all come from the scope.
 * Constructor parameter names map onto the scope types shown, for example invitationRepository
 * onto InvitationEditorViewModel and myInvitationListRepository onto InvitationListViewModel.
 */
package app.viewmodel.factory

import android.os.Bundle
import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.invite.CompanySettingsLoader
import app.invite.InvitationEditorViewModel
import app.invite.InvitationListViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.feature_invite.domain.usecase.CreateInviteUseCase
import com.mitanix.feature_invite.domain.usecase.EditInviteUseCase
import com.mitanix.feature_invite.ui.viewmodel.InviteGuestViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import screen.ScreenCallbacks
import settings.repository.SettingsRepository

object InviteGuestViewModelFactory : (Scope, ParametersHolder) -> InviteGuestViewModel {

    override fun invoke(scope: Scope, params: ParametersHolder): InviteGuestViewModel {
        // getOrNull finds the Bundle by type rather than by position and yields null when none is
        // passed. In that case showOnlyMode is false and invitationId is 0.
        val args = params.getOrNull<Bundle>()
        return InviteGuestViewModel(
            showOnlyMode = args?.getBoolean("showOnlyMode") ?: false,
            invitationId = args?.getLong("invitationId") ?: 0,
            settingsRepository = scope.get<SettingsRepository>(),
            signedInUserRepository = scope.get<SignedInUserRepository>(),
            inviteNavigator = scope.get<ScreenCallbacks>(),
            createInvitationUseCase = scope.get<CreateInviteUseCase>(),
            editInvitationUseCase = scope.get<EditInviteUseCase>(),
            invitationRepository = scope.get<InvitationEditorViewModel>(),
            appStateRepository = scope.get<AppStateRepository>(),
            myInvitationListRepository = scope.get<InvitationListViewModel>(),
            companySettingsAllAsVipsRepository = scope.get<CompanySettingsLoader>(),
            firebaseAnalytics = scope.get<FirebaseAnalytics>()
        )
    }
}
