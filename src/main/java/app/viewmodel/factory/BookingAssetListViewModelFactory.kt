/*
 * Constructs the booking asset list view model from a list repository and a navigator, both
 * resolved by type from the Koin scope.
 */
package app.viewmodel.factory

import com.mitanix.feature_booking.ui.viewmodel.BookingAssetListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds [BookingAssetListViewModel] with its dependencies from the Koin scope.
 */
internal object BookingAssetListViewModelFactory {
    /**
     * The params argument is not read.
     */
    fun create(scope: Scope, params: ParametersHolder): BookingAssetListViewModel = BookingAssetListViewModel(
        bookingAssetListRepository = scope.get(),
        bookingNavigator = scope.get()
    )
}
