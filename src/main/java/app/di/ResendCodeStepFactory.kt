/*
 * Builds a ResendCodeStep with the AuthApi and FirebaseAnalytics resolved from the Koin scope, in
 * the order its constructor expects.
 */
package app.di

import app.auth.steps.ResendCodeStep
import app.model.source.AuthApi
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ResendCodeStepFactory {
    fun create(scope: Scope, params: ParametersHolder): ResendCodeStep = ResendCodeStep(
        scope.get<AuthApi>(),
        scope.get<FirebaseAnalytics>(),
    )
}
