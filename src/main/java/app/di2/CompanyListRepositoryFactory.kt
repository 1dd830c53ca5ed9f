package app.di2

import company.CompanyListRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import status.ForumStatusSource

object CompanyListRepositoryFactory {
    /**
     * Expects two parameters in order: the companyId (a number), then a Boolean showProgress.
     */
    fun create(scope: Scope, parameters: ParametersHolder) = CompanyListRepository(
        companyId = parameters.component1<Number>().toInt(), // an Int or a Long location id
        showProgress = parameters.component2<Boolean>(),
        statusSource = scope.get<ForumStatusSource>(),
    )
}
