/*
 * View model for the connection-error screen that holds only a progress flag, false at start and
 * set back to false on each resume.
 */
package com.mitanix.baseapp.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class InternetConnectionErrorViewModel : ViewModel(), ProgressViewModel {

    override val progress = MutableLiveData(false)

    override fun onResume(owner: LifecycleOwner) {
        ProgressViewModel.ProgressHelper.resetProgress(this, owner)
    }

}
