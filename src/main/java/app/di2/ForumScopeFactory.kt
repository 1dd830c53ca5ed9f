/*
 * Assembles a ForumScope from two caller parameters, a forum id and a parent id, and uses the
 * parent id to resolve a CompanyListRepository from the same scope.
 */
package app.di2

import company.CompanyListRepository
import neighbours.ForumScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import status.ForumStatusSource

object ForumScopeFactory {
    fun create(scope: Scope, parameters: ParametersHolder): ForumScope {
        // Both ids must be passed as Long, in the order id, then parentId.
        val id = parameters.component1<Long>()
        val parentId = parameters.component2<Long>()
        // The inner lookup passes parentId and false, which CompanyListRepositoryFactory reads as
        // companyId (via toInt, so 42L becomes 42) and showProgress.
        val companyListRepository = scope.get<CompanyListRepository> {
            parametersOf(parentId, false)
        }
        val forumStatusSource = scope.get<ForumStatusSource>()
        return ForumScope(id, companyListRepository, forumStatusSource)
    }
}
