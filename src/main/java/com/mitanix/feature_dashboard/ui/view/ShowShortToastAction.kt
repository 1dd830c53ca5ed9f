package com.mitanix.feature_dashboard.ui.view

import app.util.openUrl

internal class ShowShortToastAction(
    private val fragment: MainboardFragment,
) : (String) -> Unit {

    override fun invoke(message: String) {
        // Opens the link in the app that handles it; requireContext throws when detached.
        fragment.requireContext().openUrl(message)
    }
}
