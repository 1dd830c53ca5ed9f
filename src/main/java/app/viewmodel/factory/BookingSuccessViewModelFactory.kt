package app.viewmodel.factory

import android.os.Bundle
import app.booking.viewmodel.AssetDetailViewModel
import navigation.BookingView
import com.mitanix.component_booking.data.json.response.Booking
import com.mitanix.feature_booking.ui.viewmodel.BookingSuccessViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
object BookingSuccessViewModelFactory {

    fun createBookingSuccessViewModel(scope: Scope, params: ParametersHolder): BookingSuccessViewModel {
        val extras = params.elementAt<Bundle>(0, Bundle::class)
        // The cast fails at runtime if "booking" is missing or holds another type.
        val booking = extras.getSerializable("booking") as Booking
        val bookingView = scope.get(BookingView::class, null, null)
        // The booking goes through the scope, so the view model gets whatever the Booking
        // definition returns for it.
        val booking2 = scope.get(Booking::class, null) { parametersOf(booking) }
        val assetDetailViewModel = scope.get(AssetDetailViewModel::class, null) {
            // The asset id may be null. It is passed on unchecked.
            parametersOf(extras.getString("bookingAssetId"))
        }
        return BookingSuccessViewModel(
            bookingNavigator = bookingView,
            booking = booking2,
            bookingAssetDetailRepository = assetDetailViewModel
        )
    }
}
