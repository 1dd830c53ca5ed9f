/*
 * Assembles the booking asset detail view model from screen-bundle values and scoped dependencies.
 * The bundle arrives as the first Koin parameter and feeds four param providers. Three of them
 * pass on the booking asset id and one passes on the booking id, so the asset, instance, occupancy
 * and booking-detail view models are resolved for that asset. Those resolved view models are then
 * handed in as the repository arguments of the new view model.
 */
package app.viewmodel.factory

import android.os.Bundle
import app.account.SignedInUserRepository
import app.booking.viewmodel.AssetDetailViewModel
import app.booking.viewmodel.AssetInstancesViewModel
import app.booking.viewmodel.BookingDetailViewModel2
import app.booking.viewmodel.OccupancyViewModel
import app.config.CreateBookingUseCase
import app.config.UpdateBookingUseCase
import booking.view.BookingView
import com.mitanix.feature_booking.ui.viewmodel.BookingAssetDetailViewModel
import org.joda.time.MutableInterval
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds [BookingAssetDetailViewModel]. Reads the booking asset id (required)
 * and the optional pre-selected [MutableInterval] from the screen bundle.
 */
internal object BookingAssetDetailViewModelFactory {
    fun create(scope: Scope, params: ParametersHolder): BookingAssetDetailViewModel {
        // Index 0 must hold the screen Bundle; the code treats it as present and non-null.
        val screenParams = params.elementAt<Bundle>(0, Bundle::class)
        val assetDetailViewModel = scope.get<AssetDetailViewModel>(
            parameters = BookingAssetDetailAssetParamProvider(screenParams)
        )
        val assetInstancesViewModel = scope.get<AssetInstancesViewModel>(
            parameters = BookingAssetDetailAssetOptionsParamProvider(screenParams)
        )
        val occupancyViewModel = scope.get<OccupancyViewModel>(
            parameters = BookingAssetDetailAssetSecondParamProvider(screenParams)
        )
        val bookingView = scope.get<BookingView>()
        val createBookingUseCase = scope.get<CreateBookingUseCase>()
        val updateBookingUseCase = scope.get<UpdateBookingUseCase>()
        val signedUserRepository = scope.get<SignedInUserRepository>()
        // The !! throws NullPointerException when the bundle has no "bookingAssetId", even though
        // the providers above pass the possibly null value on without this check.
        val bookingAssetId = screenParams.getString("bookingAssetId")!!
        // BookingIdParamProvider passes an empty string when "bookingId" is absent, so the booking
        // detail view model is still resolved without a booking id.
        val bookingDetailViewModel = scope.get<BookingDetailViewModel2>(
            parameters = BookingIdParamProvider(screenParams)
        )
        // The as? cast yields null when "selectedTime" is missing or holds another type, leaving
        // no initial selected time.
        val mutableInterval = screenParams.getSerializable("selectedTime") as? MutableInterval

        return BookingAssetDetailViewModel(
            bookingAssetDetailRepository = assetDetailViewModel,
            bookingAssetInstanceListRepository = assetInstancesViewModel,
            bookingAssetInstanceOccupancyListRepository = occupancyViewModel,
            bookingNavigator = bookingView,
            createBookingUseCase = createBookingUseCase,
            editBookingUseCase = updateBookingUseCase,
            signedInUserRepository = signedUserRepository,
            bookingAssetId = bookingAssetId,
            editBookingRepository = bookingDetailViewModel,
            initialSelectedTime = mutableInterval,
        )
    }
}
