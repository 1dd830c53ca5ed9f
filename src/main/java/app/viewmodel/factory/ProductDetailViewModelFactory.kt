/*
 * Builds a ProductDetailViewModel for Koin from an optional Bundle holding product and reservation
 * ids. Whether a reservation id is present decides edit mode and is also passed as a parameter to
 * the product repository.
 */
package app.viewmodel.factory

import android.os.Bundle
import com.mitanix.feature_reservation.ui.viewmodel.ProductDetailViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

object ProductDetailViewModelFactory {

	/**
	 * Both ids default to 0L when there is no Bundle or no entry, and any reservation id above 0
	 * turns on edit mode. For example, productId 5 with reservationId 12 passes (5, true) to the
	 * product repository, while reservationId 0 gives (5, false). The reservation detail
	 * repository receives the raw id even when it is 0.
	 */
	val instance: (Scope, ParametersHolder) -> ProductDetailViewModel = { scope, params ->
		val bundle = params.elementAt<Bundle?>(0, Bundle::class)
		val productId = bundle?.getLong("productId") ?: 0L
		val reservationId = bundle?.getLong("reservationId") ?: 0L
		val hasReservation = reservationId > 0L
		ProductDetailViewModel(
			productId = productId,
			isEditMode = hasReservation,
			createReservationUseCase = scope.get(),
			editReservationUseCase = scope.get(),
			reservationNavigator = scope.get(),
			createReservationProductRepository = scope.get(),
			reservationProductRepository = scope.get() { parametersOf(productId, hasReservation) },
			reservationFramesRepository = scope.get() { parametersOf(productId) },
			myReservationDetailRepository = scope.get() { parametersOf(reservationId) },
			firebaseAnalytics = scope.get(),
			markdown = scope.get()
		)
	}
}
