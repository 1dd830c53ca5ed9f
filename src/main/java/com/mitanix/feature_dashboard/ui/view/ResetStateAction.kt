/*
 * No-argument action that asks the view model to reset its state.
 */
package com.mitanix.feature_dashboard.ui.view

internal class ResetStateAction(
    private val fragment: MainboardFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.viewModel.resetState()
    }
}
