package app.di

import com.google.firebase.analytics.FirebaseAnalytics
import app.forum.RedeemSpecialOffer
import kotlin.jvm.internal.Lambda
import app.core.service.OfferService

internal object TopicsSourceFactory : Lambda<RedeemSpecialOffer>(2), (jr.a_2, gr.a_2) -> RedeemSpecialOffer {
    override fun invoke(scope: jr.a_2, params: gr.a_2): RedeemSpecialOffer {
        return create(scope, params)
    }

    /**
     * RedeemSpecialOffer needs only OfferService and analytics. params is never read, so every
     * call yields an identically wired instance.
     */
    fun create(scope: jr.a_2, params: gr.a_2): RedeemSpecialOffer {
        return RedeemSpecialOffer(
            offerService = scope.e(OfferService::class, null, null),
            analytics = scope.e(FirebaseAnalytics::class, null, null)
        )
    }
}
