package com.mitanix.feature_dashboard.ui.view

import app.ui.view.IntentUtils

internal class ShowSnackbarAction(
    private val fragment: MainboardFragment,
) : (String) -> Unit {

    override fun invoke(message: String) {
        // Passes the fragment's context to IntentUtils rather than a view.
        IntentUtils.showSnackbar(fragment.requireContext(), message)
    }
}
