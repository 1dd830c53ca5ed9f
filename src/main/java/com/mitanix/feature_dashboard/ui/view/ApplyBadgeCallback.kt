/*
 * Adapts a two-argument function type to the fragment's view model, passing a nullable decimal
 * Wiegand code string and navigator extras straight to onBadgeExtrasClicked.
 */
package com.mitanix.feature_dashboard.ui.view

import androidx.navigation.fragment.FragmentNavigator

internal class ApplyBadgeCallback(
    private val fragment: MainboardFragment,
) : (String?, FragmentNavigator.Extras?) -> Unit {

    override fun invoke(
        testedDecimalWiegandCode: String?,
        testResultCallback: FragmentNavigator.Extras?,
    ) {
        fragment.viewModel.onBadgeExtrasClicked(testedDecimalWiegandCode, testResultCallback)
    }
}
