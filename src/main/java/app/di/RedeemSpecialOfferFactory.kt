/*
 * Supplies RedeemSpecialOffer to Koin with an OfferService and FirebaseAnalytics taken from the
 * calling scope.
 */
package app.di

import com.google.firebase.analytics.FirebaseAnalytics
import app.forum.RedeemSpecialOffer
import kotlin.jvm.internal.Lambda
import app.core.service.OfferService
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object RedeemSpecialOfferFactory : Lambda<RedeemSpecialOffer>(2), (Scope, ParametersHolder) -> RedeemSpecialOffer {
    override fun invoke(scope: Scope, params: ParametersHolder): RedeemSpecialOffer {
        return create(scope, params)
    }

    fun create(scope: Scope, params: ParametersHolder): RedeemSpecialOffer {
        // The OfferService lookup feeds the specialOfferApi parameter. Both lookups use no
        // qualifier, so an unqualified definition of each type must exist.
        return RedeemSpecialOffer(
            specialOfferApi = scope.get(OfferService::class, null, null),
            firebaseAnalytics = scope.get(FirebaseAnalytics::class, null, null)
        )
    }
}
