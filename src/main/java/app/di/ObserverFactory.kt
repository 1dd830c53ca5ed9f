package app.di

import app.di.params.ParametersHolder
import app.di.scope.Scope
import app.domain.repo.ReservationApi
import com.google.firebase.analytics.FirebaseAnalytics
import reservation2.CreateReservationUseCase2

internal object ObserverFactory {
    /**
     * Builds a CreateReservationUseCase2 from ReservationApi then FirebaseAnalytics; a failed
     * lookup stops construction.
     */
    fun create(scope: Scope, params: ParametersHolder): CreateReservationUseCase2 =
        CreateReservationUseCase2(
            scope.resolve(ReservationApi::class, null, null) as ReservationApi,
            scope.resolve(FirebaseAnalytics::class, null, null) as FirebaseAnalytics,
        )
}
