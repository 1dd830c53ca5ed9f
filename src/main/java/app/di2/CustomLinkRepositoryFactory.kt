package app.di2

import app.account.CustomLinkRepository
import app.api.BaseAuthApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CustomLinkRepositoryFactory {
    /**
     * Receives the scope's BaseAuthApi as api. No parameters are read.
     */
    fun create(scope: Scope, parameters: ParametersHolder) = CustomLinkRepository(
        customLinkApi = scope.get<BaseAuthApi>(),
    )
}
