package app.di

import app.config.UpdateBookingUseCase
import app.data.session.BookingApi
import app.di.params.ParametersHolder
import app.di.scope.Scope
import com.google.firebase.analytics.FirebaseAnalytics

internal object EventTrackerFactory {
    /**
     * Builds an UpdateBookingUseCase; arguments are positional, so reordering them needs a
     * matching constructor change.
     */
    fun create(scope: Scope, params: ParametersHolder): UpdateBookingUseCase =
        UpdateBookingUseCase(
            scope.resolve(BookingApi::class, null, null) as BookingApi,
            scope.resolve(FirebaseAnalytics::class, null, null) as FirebaseAnalytics,
        )
}
