package com.mitanix.feature_dashboard.ui.view

import app.analytics.buildTroubleshootingInfo
import app.util.sendEmail

internal class ShowUserToastAction(
    private val fragment: MainboardFragment,
) : (String) -> Unit {

    override fun invoke(message: String) {
        // The feedback mail carries the troubleshooting info; the user's uuid is null while the
        // user LiveData has no value.
        fragment.requireContext().sendEmail(
            message,
            body = buildTroubleshootingInfo(fragment.viewModel.signedInUserData.value?.uuid)
        )
    }
}
