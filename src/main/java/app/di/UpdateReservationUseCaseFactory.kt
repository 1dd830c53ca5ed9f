/*
 * Tells Koin how to construct an UpdateReservationUseCase, resolving both dependencies from the
 * passed scope by type alone, the same pair CreateReservationUseCaseFactory resolves.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.domain.repo.ReservationApi
import com.google.firebase.analytics.FirebaseAnalytics
import reservation2.UpdateReservationUseCase

/**
 * The object holds no state, so every create call yields a new use case object.
 */
internal object UpdateReservationUseCaseFactory {
    /**
     * Builds an UpdateReservationUseCase from ReservationApi then FirebaseAnalytics; a failed
     * lookup stops construction.
     */
    fun create(scope: Scope, params: ParametersHolder): UpdateReservationUseCase =
        UpdateReservationUseCase(
            scope.get(ReservationApi::class, null, null),
            scope.get(FirebaseAnalytics::class, null, null),
        )
}
