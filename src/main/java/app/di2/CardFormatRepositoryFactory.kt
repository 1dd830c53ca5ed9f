package app.di2

import accessapi.AccessApi
import app.account.SignedInUserRepository
import app.account.SiteListRepository
import app.parking.CardFormatRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Body of a Koin `single` definition.
object CardFormatRepositoryFactory {
    fun create(scope: Scope, params: ParametersHolder): CardFormatRepository {
        // A missing definition for any of the three fails creation.
        return CardFormatRepository(
            accessSdkApi = scope.get<AccessApi>(),
            signedInUserRepository = scope.get<SignedInUserRepository>(),
            sitesRepository = scope.get<SiteListRepository>(),
        )
    }
}
