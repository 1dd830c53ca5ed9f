/*
 * Exposes a booking list as a StateFlow and forwards refresh and open actions to its two
 * constructor dependencies, passing the repository's loading LiveData to observeSources at
 * construction.
 */
package com.mitanix.feature_booking.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.booking.viewmodel.SitesBookingLoader
import booking.view.BookingView
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

class BookingListViewModel(private val bookingListRepository: SitesBookingLoader, private val bookingNavigator: BookingView) : ViewModel(), ProgressViewModel {

    override val progress = MutableLiveData(false)

    /**
     * Starts collecting on the first subscriber and keeps collecting for the life of
     * viewModelScope; subscribers see an empty list until the repository emits.
     */
    val list = bookingListRepository.list.asFlow().stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    init {
        observeSources(bookingListRepository.loading)
    }

    fun refresh() {
        bookingListRepository.refresh()
    }

    fun openBooking(bookingId: String) {
        // Passes the id straight to showMessage; nothing else happens here.
        bookingNavigator.showMessage(bookingId)
    }

    override fun observeSources(vararg datas: LiveData<*>) {
        super.observeSources(*datas)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }
}
