/*
 * No-argument action that delegates directly to the view model's openSettings method.
 */
package com.mitanix.feature_dashboard.ui.view

internal class OpenSettingsAction(
    private val fragment: MainboardFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.viewModel.openSettings()
    }
}
