package com.mitanix.feature_dashboard.ui.view

import androidx.navigation.fragment.c_2
import com.mitanix.library_access.data.json.response.CardFormatNewJson

internal class ConfirmBadgeCard(
    private val fragment: MainboardFragment,
) : (String, CardFormatNewJson, c_2.d_2?) -> Unit {

    override fun invoke(
        badgeId: String,
        cardFormat: CardFormatNewJson,
        testResultCallback: c_2.d_2?,
    ) {
        // The nullable c_2.d_2 callback is passed through unchanged, and null is not replaced
        // here.
        fragment.viewModel.confirmBadge(badgeId, cardFormat, testResultCallback)
    }
}
