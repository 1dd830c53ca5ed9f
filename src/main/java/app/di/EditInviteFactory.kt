/*
 * Creates an EditInviteUseCase from the InviteApi and FirebaseAnalytics that the scope resolves,
 * passed positionally in constructor order.
 */
package app.di

import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.feature_invite.domain.usecase.EditInviteUseCase
import invite.InviteApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object EditInviteFactory {

    fun create(scope: Scope, params: ParametersHolder): EditInviteUseCase = EditInviteUseCase(
        scope.get<InviteApi>(),
        scope.get<FirebaseAnalytics>(),
    )
}
