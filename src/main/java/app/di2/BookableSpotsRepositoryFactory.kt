/*
 * Builds a BookableSpotsRepository whose two constructor dependencies both come from the Koin
 * scope; it reads no parameters.
 */
package app.di2

import app.parking.BookableSpotsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BookableSpotsRepositoryFactory : Factory<BookableSpotsRepository>() {
    override fun create(scope: Scope, params: ParametersHolder): BookableSpotsRepository {
        return BookableSpotsRepository(scope.get(), scope.get())
    }
}
