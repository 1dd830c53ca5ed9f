/*
 * Constructs a CreatePollUseCase from the PollApi and FirebaseAnalytics found in the Koin scope,
 * passed in that order with no qualifier or parameters.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.poll.usecase.CreatePollUseCase
import app.ui.state.PollApi
import com.google.firebase.analytics.FirebaseAnalytics

internal object CreatePollUseCaseFactory {
    fun create(scope: Scope, params: ParametersHolder): CreatePollUseCase =
        CreatePollUseCase(
            scope.get(PollApi::class, null, null),
            scope.get(FirebaseAnalytics::class, null, null),
        )
}
