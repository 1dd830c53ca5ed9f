/*
 * Holds only a loading flag, initially false, exposed as the progress state that ProgressViewModel
 * requires.
 */
package com.mitanix.component_access.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel

class UpdatedAppViewModel : ViewModel(), ProgressViewModel {
    private val loadingState = MutableLiveData(false)
    override val progress: MutableLiveData<Boolean> get() = loadingState
}
