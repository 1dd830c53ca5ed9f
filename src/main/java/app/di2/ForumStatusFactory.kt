package app.di2

import app.account.CustomLinkRepository
import data.ApiRequestFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ForumStatusFactory {
    /**
     * Receives the scope's ApiRequestFactory as api. No parameters are read.
     */
    fun create(scope: Scope, parameters: ParametersHolder) = CustomLinkRepository(
        api = scope.get<ApiRequestFactory>(),
    )
}
