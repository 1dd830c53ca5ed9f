/*
 * Creates an InvitationAction from InviteApi and FirebaseAnalytics, the same types that the invite
 * use-case factories request from the scope.
 */
package app.di

import app.invitation.InvitationAction
import com.google.firebase.analytics.FirebaseAnalytics
import invite.InviteApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object InvitationActionFactory {
    fun create(scope: Scope, params: ParametersHolder): InvitationAction = InvitationAction(
        scope.get<InviteApi>(),
        scope.get<FirebaseAnalytics>(),
    )
}
