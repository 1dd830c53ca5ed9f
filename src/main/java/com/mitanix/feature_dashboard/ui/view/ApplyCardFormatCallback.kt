/*
 * Function object that hands the chosen CardFormatNewJson to the fragment's view model through
 * onCardFormatSelected, with no checks or changes.
 */
package com.mitanix.feature_dashboard.ui.view

import com.mitanix.library_access.data.json.response.CardFormatNewJson

internal class ApplyCardFormatCallback(
    private val fragment: MainboardFragment,
) : (CardFormatNewJson) -> Unit {

    override fun invoke(cardFormat: CardFormatNewJson) {
        fragment.viewModel.onCardFormatSelected(cardFormat)
    }
}
