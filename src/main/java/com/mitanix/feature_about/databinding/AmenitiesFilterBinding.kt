/*
 * Wires the amenities filter layout to AmenitiesFilterViewModel: the chip group and counter text
 * are fields for other code to fill, and bindViewModel turns each of the three buttons into one
 * view-model call.
 */
package com.mitanix.feature_about.databinding

import android.view.View
import android.widget.TextView
import com.google.android.material.chip.ChipGroup
import com.mitanix.feature_auth.databinding.FeatureBinding
import com.mitanix.feature_about.R
import com.mitanix.feature_about.ui.viewmodel.AmenitiesFilterViewModel

/** fragment_amenities_filter: the category chips, the count of places shown, and the select-all, clear and save buttons. */
class AmenitiesFilterBinding(component: Any?, root: View) : FeatureBinding<AmenitiesFilterViewModel>(component, root) {
    val chipGroupCategories: ChipGroup = root.findViewById(R.id.chip_group_categories)
    val tvNumberOfSelectedItems: TextView = root.findViewById(R.id.tv_number_of_selected_items)

    /**
     * The buttons are looked up at bind time and pass no chip state, so the view model must
     * already hold the selection it clears or saves.
     */
    override fun bindViewModel(viewModel: AmenitiesFilterViewModel) {
        root.findViewById<View>(R.id.btn_select_all).setOnClickListener { viewModel.loadSelectedIds() }
        root.findViewById<View>(R.id.btn_clear).setOnClickListener { viewModel.clearSelection() }
        root.findViewById<View>(R.id.btn_save).setOnClickListener { viewModel.saveSelection() }
    }
}
