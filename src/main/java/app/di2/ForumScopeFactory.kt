package app.di2

import company.CompanyListRepository
import forum.ForumScope
import gr.a_2
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import status.ForumStatusSource

object ForumScopeFactory {
    fun create(scope: Scope, parameters: a_2): ForumScope {
        // Expects two Longs in order: this id, then parentId.
        val id = parameters.component1<Long>()
        val parentId = parameters.component2<Long>()
        // The repository is requested with parentId and false as its parameters.
        val companyListRepository = scope.get<CompanyListRepository> {
            parametersOf(parentId, false)
        }
        val forumStatusSource = scope.get<ForumStatusSource>()
        return ForumScope(id, companyListRepository, forumStatusSource)
    }
}
