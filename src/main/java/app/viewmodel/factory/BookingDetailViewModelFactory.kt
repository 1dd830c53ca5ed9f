/*
 * Builds a BookingDetailViewModel from a Koin scope. It reads the arguments Bundle passed as the
 * first parameter and resolves a BookingView, a BookingDetailViewModel2 keyed by the bundle's
 * bookingId, and a CancelBookingUseCase, then hands them to the constructor by name.
 */
package app.viewmodel.factory

import android.os.Bundle
import app.booking.viewmodel.BookingDetailViewModel2
import app.config.CancelBookingUseCase
import booking.view.BookingView
import com.mitanix.feature_booking.ui.viewmodel.BookingDetailViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
object BookingDetailViewModelFactory {

    fun createBookingDetailViewModel(scope: Scope, params: ParametersHolder): BookingDetailViewModel {
        val arguments = params.elementAt<Bundle>(0, Bundle::class)
        val bookingView: BookingView = scope.get(BookingView::class, null, null)
        val bookingDetailViewModelOld: BookingDetailViewModel2 = scope.get(BookingDetailViewModel2::class, null) {
            // getString returns null when the bundle has no bookingId, and that null is passed on
            // as the parameter.
            parametersOf(arguments.getString("bookingId"))
        }
        val cancelBookingUseCase: CancelBookingUseCase = scope.get(CancelBookingUseCase::class, null, null)
        return BookingDetailViewModel(
            bookingNavigator = bookingView,
            bookingDetailRepository = bookingDetailViewModelOld,
            deleteBookingUseCase = cancelBookingUseCase
        )
    }
}
