package app.di

import kotlin.jvm.internal.Lambda
import app.model.source.AuthApi
import app.auth.steps.CompanyCheckUseCase

internal object DependencyOnlyFactory : Lambda<CompanyCheckUseCase>(2), (jr.a_2, gr.a_2) -> CompanyCheckUseCase {
    override fun invoke(scope: jr.a_2, params: gr.a_2): CompanyCheckUseCase {
        return create(scope, params)
    }

    /**
     * AuthApi is the only dependency. Unlike its neighbours, this factory asks scope for no
     * FirebaseAnalytics.
     */
    fun create(scope: jr.a_2, params: gr.a_2): CompanyCheckUseCase {
        return CompanyCheckUseCase(
            authApi = scope.e(AuthApi::class, null, null)
        )
    }
}
