/*
 * Supplies MarkMarketAsEnded to Koin with the MarketService from the calling scope as its only
 * dependency.
 */
package app.di

import app.forum.MarkMarketAsEnded
import kotlin.jvm.internal.Lambda
import app.core.service.MarketService
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object MarkMarketAsEndedFactory : Lambda<MarkMarketAsEnded>(2), (Scope, ParametersHolder) -> MarkMarketAsEnded {
    override fun invoke(scope: Scope, params: ParametersHolder): MarkMarketAsEnded {
        return create(scope, params)
    }

    fun create(scope: Scope, params: ParametersHolder): MarkMarketAsEnded {
        // MarketService fills the marketApi parameter; with no qualifier given, the unqualified
        // MarketService definition in scope is used.
        return MarkMarketAsEnded(
            marketApi = scope.get(MarketService::class, null, null)
        )
    }
}
