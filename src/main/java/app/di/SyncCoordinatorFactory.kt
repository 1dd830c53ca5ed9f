package app.di

import access.checkin.CardStateController
import app.access.AccessApi
import app.account.SignedInUserRepository
import app.di.params.ParametersHolder
import app.di.scope.Scope
import com.google.firebase.analytics.FirebaseAnalytics

internal object SyncCoordinatorFactory {
    /**
     * Builds a new CardStateController; the three dependencies are passed by position, so their
     * order must match the constructor.
     */
    fun create(scope: Scope, params: ParametersHolder): CardStateController =
        CardStateController(
            scope.resolve(AccessApi::class, null, null) as AccessApi,
            scope.resolve(SignedInUserRepository::class, null, null) as SignedInUserRepository,
            scope.resolve(FirebaseAnalytics::class, null, null) as FirebaseAnalytics,
        )
}
