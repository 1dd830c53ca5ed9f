/*
 * Forwards a badge id, its card format and optional navigator extras to the view model's
 * onBadgeEditClicked, in that order.
 */
package com.mitanix.feature_dashboard.ui.view

import androidx.navigation.fragment.FragmentNavigator
import com.mitanix.library_access.data.json.response.CardFormatNewJson

internal class ReissueBadgeCard(
    private val fragment: MainboardFragment,
) : (String, CardFormatNewJson, FragmentNavigator.Extras?) -> Unit {

    override fun invoke(
        badgeId: String,
        cardFormat: CardFormatNewJson,
        testResultCallback: FragmentNavigator.Extras?,
    ) {
        // Null extras are passed through unchanged, and nothing here substitutes a default value.
        fragment.viewModel.onBadgeEditClicked(badgeId, cardFormat, testResultCallback)
    }
}
