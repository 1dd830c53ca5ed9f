package com.mitanix.feature_dashboard.ui.view

import androidx.navigation.fragment.c_2

internal class ApplyBadgeCallback(
    private val fragment: MainboardFragment,
) : (String?, c_2.d_2?) -> Unit {

    override fun invoke(
        testedDecimalWiegandCode: String?,
        testResultCallback: c_2.d_2?,
    ) {
        // Both arguments may be null and reach applyBadge without any check here.
        fragment.viewModel.applyBadge(testedDecimalWiegandCode, testResultCallback)
    }
}
