package app.di2

import app.account.CompanyDetailRepository
import app.account.SignedInUserRepository
import data.ForumRemoteSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ForumRepositoryFactory2 {
    /**
     * The api argument is the scope's ForumRemoteSource. Parameters are not read.
     */
    fun create(scope: Scope, parameters: ParametersHolder) = CompanyDetailRepository(
        api = scope.get<ForumRemoteSource>(),
        userRepository = scope.get<SignedInUserRepository>(),
    )
}
