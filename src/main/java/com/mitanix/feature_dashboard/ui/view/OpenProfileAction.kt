/*
 * No-argument action that forwards to the view model's onScanClicked handler.
 */
package com.mitanix.feature_dashboard.ui.view

internal class OpenProfileAction(
    private val fragment: MainboardFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.viewModel.onScanClicked()
    }
}
