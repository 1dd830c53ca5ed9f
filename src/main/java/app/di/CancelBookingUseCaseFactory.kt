/*
 * Builds a CancelBookingUseCase from the scope's BookingApi and FirebaseAnalytics, resolved in
 * that order with no qualifier or parameters, so a missing definition throws before construction.
 */
package app.di

import app.config.CancelBookingUseCase
import app.data.session.BookingApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import com.google.firebase.analytics.FirebaseAnalytics

internal object CancelBookingUseCaseFactory {
    fun create(scope: Scope, params: ParametersHolder): CancelBookingUseCase =
        CancelBookingUseCase(
            scope.get(BookingApi::class, null, null),
            scope.get(FirebaseAnalytics::class, null, null),
        )
}
