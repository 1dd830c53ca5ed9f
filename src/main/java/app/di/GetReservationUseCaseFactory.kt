/*
 * Produces a GetReservationUseCase backed by the scope's ReservationApi and FirebaseAnalytics,
 * which Koin resolves each time this factory is invoked.
 */
package app.di

import app.domain.repo.ReservationApi
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import reservation2.GetReservationUseCase

object GetReservationUseCaseFactory {
    fun create(scope: Scope, params: ParametersHolder): GetReservationUseCase = GetReservationUseCase(
        scope.get<ReservationApi>(),
        scope.get<FirebaseAnalytics>(),
    )
}
