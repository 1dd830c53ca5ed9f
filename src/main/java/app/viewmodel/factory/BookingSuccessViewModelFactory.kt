/*
 * Builds a BookingSuccessViewModel from the arguments Bundle passed as the first Koin parameter.
 * The serialized booking is used as given, and the bundle's bookingAssetId string keys the
 * AssetDetailViewModel resolved from the scope.
 */
package app.viewmodel.factory

import android.os.Bundle
import app.booking.viewmodel.AssetDetailViewModel
import booking.view.BookingView
import com.mitanix.component_booking.data.json.response.Booking
import com.mitanix.feature_booking.ui.viewmodel.BookingSuccessViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
object BookingSuccessViewModelFactory {

    fun createBookingSuccessViewModel(scope: Scope, params: ParametersHolder): BookingSuccessViewModel {
        val extras = params.elementAt<Bundle>(0, Bundle::class)
        // A bundle with no booking entry yields null, and the cast to a non-null Booking then
        // throws, so callers must always put this entry.
        val booking = extras.getSerializable("booking") as Booking
        val bookingView: BookingView = scope.get(BookingView::class, null, null)
        val assetDetailViewModel: AssetDetailViewModel = scope.get(AssetDetailViewModel::class, null) {
            parametersOf(extras.getString("bookingAssetId"))
        }
        return BookingSuccessViewModel(
            bookingNavigator = bookingView,
            booking = booking,
            bookingAssetDetailRepository = assetDetailViewModel
        )
    }
}
