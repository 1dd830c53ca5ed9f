/*
 * Exposes the repository's transport list and keeps a progress flag for the screen. On each
 * onResume, progress is reset through the ProgressViewModel helper and then the repository is
 * asked to refresh, so data reloads every time the owner resumes.
 */
package com.mitanix.component_transport.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import app.transport.repository.PublicTransportRepository

class PublicTransportViewModel(
    private val repository: PublicTransportRepository,
) : ViewModel(), ProgressViewModel {

    /**
     * Starts as false, so no progress shows before the first resume.
     */
    override val progress: MutableLiveData<Boolean> = MutableLiveData(false)

    val transports = repository.list

    private val statusState = repository.loading

    private val messageState = repository.emptyVisible

    private val eventState = repository.loadingEmptyVisible

    override fun onResume(owner: LifecycleOwner) {
        ProgressViewModel.ProgressHelper.resetProgress(this, owner)
        repository.refresh()
    }
}
