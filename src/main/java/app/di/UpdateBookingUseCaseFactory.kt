/*
 * Builds an UpdateBookingUseCase from the scope's BookingApi and FirebaseAnalytics, matching the
 * dependency list of the create and cancel booking factories.
 */
package app.di

import app.config.UpdateBookingUseCase
import app.data.session.BookingApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import com.google.firebase.analytics.FirebaseAnalytics

internal object UpdateBookingUseCaseFactory {
    fun create(scope: Scope, params: ParametersHolder): UpdateBookingUseCase =
        UpdateBookingUseCase(
            scope.get(BookingApi::class, null, null),
            scope.get(FirebaseAnalytics::class, null, null),
        )
}
