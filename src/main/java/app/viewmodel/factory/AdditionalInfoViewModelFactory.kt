/*
 * Builds an AdditionalInfoViewModel from a Koin scope and an optional Bundle passed as the first
 * parameter. Every dependency comes from the scope. Only the reservation detail gets a parameter,
 * and that parameter is the reservation id read from the Bundle.
 */
package app.viewmodel.factory

import android.os.Bundle
import app.reservation.ReservationDetail
import com.mitanix.feature_reservation.ui.viewmodel.AdditionalInfoViewModel
import io.noties.markwon.Markwon
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import navigation.ReservationRepository
import reservationrepository.CreateReservationProductRepository
import reservation2.CreateReservationUseCase
import reservation2.UpdateReservationUseCase

object AdditionalInfoViewModelFactory : (Scope, ParametersHolder) -> AdditionalInfoViewModel {

    override fun invoke(scope: Scope, params: ParametersHolder): AdditionalInfoViewModel {
        // A null Bundle leaves args null, so the reservation detail is requested with id 0L. A
        // Bundle without the key also gives 0, because getLong returns 0 for a missing key.
        val args = params.elementAt(0, Bundle::class) as Bundle?
        return AdditionalInfoViewModel(
            productRepository = scope.get<CreateReservationProductRepository>(),
            createUseCase = scope.get<CreateReservationUseCase>(),
            editUseCase = scope.get<UpdateReservationUseCase>(),
            navigator = scope.get<ReservationRepository>(),
            myReservationDetailRepository = scope.get<ReservationDetail>(parameters = { parametersOf(args?.getLong("reservationId") ?: 0L) }),
            markdown = scope.get<Markwon>()
        )
    }
}
