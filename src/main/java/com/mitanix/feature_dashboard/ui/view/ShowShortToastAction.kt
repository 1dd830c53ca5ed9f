package com.mitanix.feature_dashboard.ui.view

import app.util.ClipboardUtils

internal class ShowShortToastAction(
    private val fragment: MainboardFragment,
) : (String) -> Unit {

    override fun invoke(message: String) {
        // Short-duration version of ShowToastAction with the same attached-fragment requirement.
        ClipboardUtils.showShortToast(fragment.requireContext(), message)
    }
}
