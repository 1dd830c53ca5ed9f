/*
 * Supplies CompanyCheckUseCase to Koin with the single AuthApi it needs, resolved by type from the
 * calling scope.
 */
package app.di

import kotlin.jvm.internal.Lambda
import app.model.source.AuthApi
import app.auth.steps.CompanyCheckUseCase
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object CompanyCheckUseCaseFactory : Lambda<CompanyCheckUseCase>(2), (Scope, ParametersHolder) -> CompanyCheckUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): CompanyCheckUseCase {
        return create(scope, params)
    }

    /**
     * No qualifier or parameters are passed, so the default, unqualified AuthApi definition is
     * used.
     */
    fun create(scope: Scope, params: ParametersHolder): CompanyCheckUseCase {
        return CompanyCheckUseCase(
            authApi = scope.get(AuthApi::class, null, null)
        )
    }
}
