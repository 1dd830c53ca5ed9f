package com.mitanix.feature_auth.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel

/**
 * ViewModel for the QR Code screen.
 *
 * Provides the web URL and the progress state.
 */
class QrCodeViewModel(
    val webUrl: String?
) : ViewModel(), ProgressViewModel {

    /**
     * Starts false, and nothing in this class changes it.
     */
    private val loading = MutableLiveData(false)

    /**
     * Exposes the same instance each time, not a copy.
     */
    override val progress: MutableLiveData<Boolean> get() = loading
}
