/*
 * Stores the given NavItem as the view model's selected item, whereas ClearSelectionAction sets
 * null instead.
 */
package com.mitanix.feature_dashboard.ui.view

import app.link.NavItem

internal class SelectItemAction(
    private val fragment: MainboardFragment,
) : (NavItem) -> Unit {

    override fun invoke(selectedItem: NavItem) {
        fragment.viewModel.setSelectedItem(selectedItem)
    }
}
