/*
 * Tells Koin how to construct a CreateReservationUseCase: ReservationApi and FirebaseAnalytics are
 * looked up in the scope, each by type alone, and passed in that order.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.domain.repo.ReservationApi
import com.google.firebase.analytics.FirebaseAnalytics
import reservation2.CreateReservationUseCase

/**
 * The object holds no state, so each create call constructs a new use case object.
 */
internal object CreateReservationUseCaseFactory {
    /**
     * Builds a CreateReservationUseCase; UpdateReservationUseCaseFactory builds UpdateReservationUseCase from the
     * same two dependencies.
     */
    fun create(scope: Scope, params: ParametersHolder): CreateReservationUseCase =
        CreateReservationUseCase(
            scope.get(ReservationApi::class, null, null),
            scope.get(FirebaseAnalytics::class, null, null),
        )
}
