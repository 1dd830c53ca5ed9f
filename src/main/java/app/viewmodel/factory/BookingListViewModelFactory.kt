/*
 * Builds a BookingListViewModel by resolving a SitesBookingLoader and a BookingView from the given
 * Koin scope and passing them by position, so their order must match the constructor. Each get
 * throws if the scope has no matching definition.
 */
package app.viewmodel.factory

import app.booking.viewmodel.SitesBookingLoader
import booking.view.BookingView
import com.mitanix.feature_booking.ui.viewmodel.BookingListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
object BookingListViewModelFactory {

    fun createBookingListViewModel(scope: Scope, params: ParametersHolder): BookingListViewModel {
        val sitesBookingLoader: SitesBookingLoader = scope.get(SitesBookingLoader::class, null, null)
        val bookingView: BookingView = scope.get(BookingView::class, null, null)
        return BookingListViewModel(sitesBookingLoader, bookingView)
    }
}
