package com.mitanix.feature_dashboard.ui.view

import app.util.ClipboardUtils

internal class ShowToastAction(
    private val fragment: MainboardFragment,
) : (String) -> Unit {

    override fun invoke(message: String) {
        // requireContext throws IllegalStateException when the fragment is not attached.
        ClipboardUtils.showToast(fragment.requireContext(), message)
    }
}
