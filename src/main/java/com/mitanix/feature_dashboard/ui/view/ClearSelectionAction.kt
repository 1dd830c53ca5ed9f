/*
 * No-argument action that clears the view model's selected item by passing null.
 */
package com.mitanix.feature_dashboard.ui.view

internal class ClearSelectionAction(
    private val fragment: MainboardFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.viewModel.setSelectedItem(null)
    }
}
