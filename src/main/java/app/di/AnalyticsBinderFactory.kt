package app.di

import com.google.firebase.analytics.FirebaseAnalytics
import app.invitation.AcceptInvitation
import invite.InviteApi
import kotlin.jvm.internal.Lambda

internal object AnalyticsBinderFactory : Lambda<AcceptInvitation>(2), (jr.a_2, gr.a_2) -> AcceptInvitation {
    override fun invoke(scope: jr.a_2, params: gr.a_2): AcceptInvitation {
        return create(scope, params)
    }

    /**
     * Builds a new AcceptInvitation on each call. params is ignored, so both dependencies come
     * from scope alone.
     */
    fun create(scope: jr.a_2, params: gr.a_2): AcceptInvitation {
        return AcceptInvitation(
            inviteApi = scope.e(InviteApi::class, null, null),
            analytics = scope.e(FirebaseAnalytics::class, null, null)
        )
    }
}
