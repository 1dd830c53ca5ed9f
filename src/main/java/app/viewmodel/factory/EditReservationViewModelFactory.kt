/*
 * Builds the edit reservation view model from a reservation repository, a get-reservation use
 * case, and a ReservationDetail resolved for the reservation id in the screen bundle.
 */
package app.viewmodel.factory

import android.os.Bundle
import app.reservation.ReservationDetail
import com.mitanix.feature_reservation.ui.viewmodel.EditReservationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import navigation.ReservationRepository
import reservation2.GetReservationUseCase

/**
 * Builds [EditReservationViewModel]. The reservation id from the screen
 * bundle is passed on to the ``ReservationDetail`` definition.
 */
internal object EditReservationViewModelFactory {
    fun create(scope: Scope, params: ParametersHolder): EditReservationViewModel {
        // The bundle is read as nullable, so a missing bundle is passed on and
        // EditReservationParamsProvider then supplies id 0.
        val screenParams = params.elementAt<Bundle?>(0, Bundle::class)
        val repository = scope.get<ReservationRepository>()
        val getReservation = scope.get<GetReservationUseCase>()
        // Bundle.getLong returns 0 when "reservationId" is absent, so a missing key and a missing
        // bundle both give id 0.
        val detail = scope.get<ReservationDetail>(parameters = EditReservationParamsProvider(screenParams))
        return EditReservationViewModel(
            reservationNavigator = repository,
            deleteReservationUseCase = getReservation,
            myReservationDetailRepository = detail
        )
    }
}
