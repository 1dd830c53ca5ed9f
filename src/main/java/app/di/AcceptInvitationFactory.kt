/*
 * Builds an AcceptInvitation for Koin from the InviteApi and FirebaseAnalytics in the calling
 * scope; invoke forwards to create, which AppModule calls directly.
 */
package app.di

import com.google.firebase.analytics.FirebaseAnalytics
import app.invitation.AcceptInvitation
import invite.InviteApi
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * The arity of 2 given to Lambda matches the two parameters of invoke, Scope and ParametersHolder.
 */
internal object AcceptInvitationFactory : Lambda<AcceptInvitation>(2), (Scope, ParametersHolder) -> AcceptInvitation {
    override fun invoke(scope: Scope, params: ParametersHolder): AcceptInvitation {
        return create(scope, params)
    }

    fun create(scope: Scope, params: ParametersHolder): AcceptInvitation {
        return AcceptInvitation(
            api = scope.get(InviteApi::class, null, null),
            firebaseAnalytics = scope.get(FirebaseAnalytics::class, null, null)
        )
    }
}
