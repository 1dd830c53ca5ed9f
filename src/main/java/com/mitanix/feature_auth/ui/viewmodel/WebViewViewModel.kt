/*
 * Holds a web view screen's fixed URL and SSO flag, plus a progress flag that starts false and
 * nothing here changes.
 */
package com.mitanix.feature_auth.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel

class WebViewViewModel(
    webUrl : String,
    val isSsoWebView: Boolean,
) : ViewModel(), ProgressViewModel {

    val url: String = webUrl

    override val progress = MutableLiveData(false)
}
