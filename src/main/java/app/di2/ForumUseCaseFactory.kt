package app.di2

import access.remote.AccessApi
import app.account.SignedInUserRepository
import app.account.SiteListRepository
import app.parking.CardFormatRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Body of a Koin `single` definition.
object ForumUseCaseFactory {
    fun create(scope: Scope, params: ParametersHolder): CardFormatRepository {
        // AccessApi is resolved star-projected, matching its binding regardless of type argument.
        // A missing definition for any of the three fails creation.
        return CardFormatRepository(
            loadSiteListUseCase = scope.get<AccessApi<*>>(),
            signedInUserRepository = scope.get<SignedInUserRepository>(),
            sitesRepository = scope.get<SiteListRepository>(),
        )
    }
}
