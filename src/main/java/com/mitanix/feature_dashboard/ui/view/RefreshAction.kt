/*
 * No-argument action that delegates to the view model's logScreenViewAndRefresh method.
 */
package com.mitanix.feature_dashboard.ui.view

internal class RefreshAction(
    private val fragment: MainboardFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.viewModel.logScreenViewAndRefresh()
    }
}
