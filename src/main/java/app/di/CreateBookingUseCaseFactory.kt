/*
 * Creates a CreateBookingUseCase with BookingApi and FirebaseAnalytics from the scope, the same
 * two dependencies in the same order as the cancel and update booking factories.
 */
package app.di

import app.config.CreateBookingUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.data.session.BookingApi
import com.google.firebase.analytics.FirebaseAnalytics

internal object CreateBookingUseCaseFactory {
    fun create(scope: Scope, params: ParametersHolder): CreateBookingUseCase =
        CreateBookingUseCase(
            scope.get(BookingApi::class, null, null),
            scope.get(FirebaseAnalytics::class, null, null),
        )
}
