package app.di

import app.di.params.ParametersHolder
import app.di.scope.Scope
import app.domain.repo.ReservationApi
import com.google.firebase.analytics.FirebaseAnalytics
import reservation2.CreateReservationUseCase

internal object ModelFactory {
    /**
     * Builds a CreateReservationUseCase; ObserverFactory builds CreateReservationUseCase2 from the
     * same two dependencies.
     */
    fun create(scope: Scope, params: ParametersHolder): CreateReservationUseCase =
        CreateReservationUseCase(
            scope.resolve(ReservationApi::class, null, null) as ReservationApi,
            scope.resolve(FirebaseAnalytics::class, null, null) as FirebaseAnalytics,
        )
}
