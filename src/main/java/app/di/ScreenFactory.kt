package app.di

import app.di.params.ParametersHolder
import app.di.scope.Scope
import app.poll.usecase.CreatePollUseCase
import app.ui.state.PollApi
import com.google.firebase.analytics.FirebaseAnalytics

internal object ScreenFactory {
    /**
     * Builds a new CreatePollUseCase per call from the PollApi and FirebaseAnalytics in scope.
     */
    fun create(scope: Scope, params: ParametersHolder): CreatePollUseCase =
        CreatePollUseCase(
            scope.resolve(PollApi::class, null, null) as PollApi,
            scope.resolve(FirebaseAnalytics::class, null, null) as FirebaseAnalytics,
        )
}
