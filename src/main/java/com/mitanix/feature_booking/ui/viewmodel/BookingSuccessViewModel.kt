/*
 * Holds a booking passed in at construction alongside asset detail LiveData from its repository,
 * and forwards refresh and navigation calls to its dependencies; the repository's loading LiveData
 * goes to observeSources at construction.
 */
package com.mitanix.feature_booking.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.booking.viewmodel.AssetDetailViewModel
import booking.view.BookingView
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_booking.data.json.response.Booking

class BookingSuccessViewModel(private val bookingNavigator: BookingView, val booking: Booking, private val bookingAssetDetailRepository: AssetDetailViewModel) : ViewModel(), ProgressViewModel {

    override val progress = MutableLiveData(false)

    /**
     * Same LiveData instance as the repository's valueLive, so observers see its updates directly.
     */
    val assetDetail = bookingAssetDetailRepository.valueLive

    init {
        observeSources(bookingAssetDetailRepository.loading)
    }

    fun refresh() {
        bookingAssetDetailRepository.refresh()
    }

    fun openHome() {
        bookingNavigator.hideProgress()
    }

    override fun observeSources(vararg datas: LiveData<*>) {
        super.observeSources(*datas)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }
}
