package com.mitanix.feature_dashboard.ui.view

import app.util.dial

internal class ShowSnackbarAction(
    private val fragment: MainboardFragment,
) : (String) -> Unit {

    override fun invoke(message: String) {
        // Opens the dialer with the number; requireContext throws when detached.
        fragment.requireContext().dial(message)
    }
}
