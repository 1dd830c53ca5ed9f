/*
 * Shows one booking from BookingDetailViewModel2 and lets the user cancel it or open its asset.
 * The repository's valueLive is exposed as a lazily started StateFlow whose first value is null.
 * deleteBooking and openAssetDetail both read the booking from that flow's current value. Progress
 * follows the loading sources of both the repository and the cancel use case, which are registered
 * together in init.
 */
package com.mitanix.feature_booking.ui.viewmodel

import app.config.CancelBookingUseCase
import app.config.CancelBookingUseCase.Input as CancelBookingInput
import app.config.CancelBookingUseCase.CancelBookingResult
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_booking.data.json.response.Booking
import app.storage.MessageNotifier
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import com.mitanix.feature_booking.R
import booking.view.BookingView
import app.booking.viewmodel.BookingDetailViewModel2

class BookingDetailViewModel(
    private val bookingNavigator: BookingView,
    private val bookingDetailRepository: BookingDetailViewModel2,
    private val deleteBookingUseCase: CancelBookingUseCase
) : ViewModel(), ProgressViewModel {

    override val progress = MutableLiveData(false)

    // StateFlow for booking data
    val booking: StateFlow<Booking?> = bookingDetailRepository.valueLive
        .asFlow()
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    init {
        observeSources(bookingDetailRepository.loading, deleteBookingUseCase.loading)
    }

    fun refresh() {
        bookingDetailRepository.refresh()
    }

    fun deleteBooking() {
        // Does nothing while booking is null. That includes the time before any collector has
        // started the lazy flow, since stateIn with Lazily only begins reading valueLive on its
        // first subscriber.
        val bookingId = booking.value?.id ?: return
        
        deleteBookingUseCase.execute(
            CancelBookingInput(bookingId)
        ) { result ->
            when (result) {
                is CancelBookingResult.Success -> {
                    // Success shows a confirmation string, then navigates through showEmptyState.
                    MessageNotifier.showStringResource(R.string.booking_delete_success)
                    bookingNavigator.showEmptyState()
                }
                is CancelBookingResult.ConnectionFailed -> {
                    MessageNotifier.showStringResource(R.string.internet_connection_error_message)
                }
                is CancelBookingResult.Error -> {
                    // An exception with a null message shows nothing.
                    result.exception.message?.let { MessageNotifier.showMessage(it) }
                }
            }
        }
    }

    fun openAssetDetail() {
        // Both !! throw if the booking or its asset is null, so this may only be called once
        // booking holds a value that has an asset.
        val bookingAsset = booking.value!!.bookingAsset!!
        bookingNavigator.showBookingError(bookingAsset.id, booking.value!!.id)
    }
}
