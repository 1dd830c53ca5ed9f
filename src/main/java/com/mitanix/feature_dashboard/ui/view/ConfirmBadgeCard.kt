package com.mitanix.feature_dashboard.ui.view

import androidx.navigation.fragment.FragmentNavigator
import com.mitanix.library_access.data.json.response.CardFormatNewJson

internal class ConfirmBadgeCard(
    private val fragment: MainboardFragment,
) : (String, CardFormatNewJson, FragmentNavigator.Extras?) -> Unit {

    override fun invoke(
        badgeId: String,
        cardFormat: CardFormatNewJson,
        testResultCallback: FragmentNavigator.Extras?,
    ) {
        // The nullable FragmentNavigator.Extras callback is passed through unchanged, and null is not replaced
        // here.
        fragment.viewModel.onBadgeDetailsClicked(badgeId, cardFormat, testResultCallback)
    }
}
