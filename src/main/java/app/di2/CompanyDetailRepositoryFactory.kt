package app.di2

import app.account.CompanyDetailRepository
import app.account.SignedInUserRepository
import app.api.BaseAuthApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CompanyDetailRepositoryFactory {
    /**
     * The api argument is the scope's BaseAuthApi. Parameters are not read.
     */
    fun create(scope: Scope, parameters: ParametersHolder) = CompanyDetailRepository(
        companyApi = scope.get<BaseAuthApi>(),
        signedInUserRepository = scope.get<SignedInUserRepository>(),
    )
}
