package app.di

import app.config.CancelBookingUseCase
import app.data.session.BookingApi
import app.di.params.ParametersHolder
import app.di.scope.Scope
import com.google.firebase.analytics.FirebaseAnalytics

internal object UserSessionFactory {
    /**
     * Builds a new CancelBookingUseCase per call from BookingApi and FirebaseAnalytics, in
     * constructor order.
     */
    fun create(scope: Scope, params: ParametersHolder): CancelBookingUseCase =
        CancelBookingUseCase(
            scope.resolve(BookingApi::class, null, null) as BookingApi,
            scope.resolve(FirebaseAnalytics::class, null, null) as FirebaseAnalytics,
        )
}
