/*
 * No-argument action that forwards to the view model's onCreateInvitationClicked handler.
 */
package com.mitanix.feature_dashboard.ui.view

internal class OpenHelpAction(
    private val fragment: MainboardFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.viewModel.onCreateInvitationClicked()
    }
}
