package app.di

import app.forum.MarkMarketAsEnded
import kotlin.jvm.internal.Lambda
import app.core.service.MarketService

internal object TopicsProviderFactory : Lambda<MarkMarketAsEnded>(2), (jr.a_2, gr.a_2) -> MarkMarketAsEnded {
    override fun invoke(scope: jr.a_2, params: gr.a_2): MarkMarketAsEnded {
        return create(scope, params)
    }

    /**
     * Only MarketService is passed. Marking a market as ended gets no FirebaseAnalytics from this
     * factory.
     */
    fun create(scope: jr.a_2, params: gr.a_2): MarkMarketAsEnded {
        return MarkMarketAsEnded(
            marketService = scope.e(MarketService::class, null, null)
        )
    }
}
