package app.di2

import company.CompanyListRepository
import gr.a_2
import org.koin.core.scope.Scope
import status.ForumStatusSource

object ForumPageFactory {
    /**
     * Expects two parameters in order: an Int companyId, then a Boolean showProgress.
     */
    fun create(scope: Scope, parameters: a_2) = CompanyListRepository(
        companyId = parameters.component1<Int>(),
        showProgress = parameters.component2<Boolean>(),
        statusSource = scope.get<ForumStatusSource>(),
    )
}
