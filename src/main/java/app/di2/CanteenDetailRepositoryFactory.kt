/*
 * Builds a CanteenDetailRepository for one canteen, taking its Long id as the first parameter and
 * two further dependencies from the scope.
 */
package app.di2

import app.canteen2.CanteenDetailRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CanteenDetailRepositoryFactory : Factory<CanteenDetailRepository>() {
    override fun create(scope: Scope, params: ParametersHolder): CanteenDetailRepository {
        val canteenId = params.component1<Long>()

        return CanteenDetailRepository(
            canteenId,
            scope.get(),
            scope.get()
        )
    }
}
