/*
 * Keeps only a progress flag for the alerts list, starting at false. onResume just forwards to the
 * ProgressViewModel default, and no other work happens here.
 */
package com.mitanix.component_access.ui.viewmodel

import app.account.SignedInUserRepository
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel

class AlertsListViewModel(
    private val signedInUserRepository: SignedInUserRepository,

    ) : ViewModel(), ProgressViewModel {

    override val progress: MutableLiveData<Boolean> = MutableLiveData(false)

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

}
