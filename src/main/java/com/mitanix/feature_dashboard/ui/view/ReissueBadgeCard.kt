package com.mitanix.feature_dashboard.ui.view

import androidx.navigation.fragment.c_2
import com.mitanix.library_access.data.json.response.CardFormatNewJson

internal class ReissueBadgeCard(
    private val fragment: MainboardFragment,
) : (String, CardFormatNewJson, c_2.d_2?) -> Unit {

    override fun invoke(
        badgeId: String,
        cardFormat: CardFormatNewJson,
        testResultCallback: c_2.d_2?,
    ) {
        // Takes the same arguments as ConfirmBadgeCard but routes them to reissueBadge instead.
        fragment.viewModel.reissueBadge(badgeId, cardFormat, testResultCallback)
    }
}
