package com.mitanix.component_access.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import license.access.LicenseAccessView

class ParkingReservationFinishedViewModel(
    private val accessNavigator: LicenseAccessView,

    ) : ViewModel(),

    ProgressViewModel {


    override val progress: MutableLiveData<Boolean> = MutableLiveData(false)

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    /**
     * Makes no network call. It only leaves the screen, through the navigator's action of this
     * screen (1802, to the dashboard; the back action 1803 belongs to the reservation screen).
     */
    fun finishReservation() {
        accessNavigator.dismissDialog()
    }
}
