package com.mitanix.feature_dashboard.ui.view

import analytics.buildTroubleshootingInfo
import app.util.ClipboardUtils

internal class ShowUserToastAction(
    private val fragment: MainboardFragment,
) : (String) -> Unit {

    override fun invoke(message: String) {
        // supportInfo is null while the user LiveData has no value, and buildTroubleshootingInfo
        // then receives null.
        ClipboardUtils.showToast(
            fragment.requireContext(),
            message,
            troubleshootingInfo = buildTroubleshootingInfo(fragment.viewModel.userLiveData().value?.supportInfo)
        )
    }
}
