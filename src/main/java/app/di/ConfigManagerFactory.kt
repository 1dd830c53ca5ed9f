package app.di

import app.config.CreateBookingUseCase
import app.di.params.ParametersHolder
import app.di.scope.Scope
import app.data.session.BookingApi
import com.google.firebase.analytics.FirebaseAnalytics

internal object ConfigManagerFactory {
    /**
     * Builds a CreateBookingUseCase; BookingApi resolves first, so its failure skips the analytics
     * lookup.
     */
    fun create(scope: Scope, params: ParametersHolder): CreateBookingUseCase =
        CreateBookingUseCase(
            scope.resolve(BookingApi::class, null, null) as BookingApi,
            scope.resolve(FirebaseAnalytics::class, null, null) as FirebaseAnalytics,
        )
}
