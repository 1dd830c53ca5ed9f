/*
 * Binds the report form and its success screen. The form's description field pushes every edit
 * into the view model's descriptionText, which send later reads, and the send button starts that
 * send; the building and location chips, the location text, the input layout and the scroll view
 * are exposed for the screen to fill and observe. The success binding wires done to onDoneClicked.
 */
package com.mitanix.feature_report.databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.mitanix.feature_auth.databinding.FeatureBinding
import com.mitanix.feature_report.R
import com.mitanix.feature_report.ui.viewmodel.CreateReportSuccessViewModel
import com.mitanix.feature_report.ui.viewmodel.CreateReportViewModel

/** fragment_create_report_success: the report sent, and done. */
class CreateReportSuccessBinding(component: Any?, root: View) : FeatureBinding<CreateReportSuccessViewModel>(component, root) {
    val btnDone: Button = root.findViewById(R.id.btn_done)

    override fun bindViewModel(viewModel: CreateReportSuccessViewModel) {
        btnDone.setOnClickListener { viewModel.onDoneClicked() }
    }
}

/** fragment_create_report: the building and location chips, the description (two-way) and send. */
class FragmentCreateReportBinding(component: Any?, root: View) : FeatureBinding<CreateReportViewModel>(component, root) {
    val chipGroupBuilding: ChipGroup = root.findViewById(R.id.chip_group_building)
    val chipGroupLocation: ChipGroup = root.findViewById(R.id.chip_group_location)
    val txtLocation: TextView = root.findViewById(R.id.txt_location)
    val inputLayoutDescription: TextInputLayout = root.findViewById(R.id.input_layout_description)
    val inputDescription: TextInputEditText = root.findViewById(R.id.input_description)
    val scrollViewContent: NestedScrollView = root.findViewById(R.id.scroll_view_content)
    val btnSend: Button = root.findViewById(R.id.btn_send)

    override fun bindViewModel(viewModel: CreateReportViewModel) {
        // Each edit replaces descriptionText with the field's whole current text, so send reads
        // exactly what is typed; setting value, not postValue, relies on this callback running on
        // the main thread.
        inputDescription.onTextChanged { text, _, _, _ -> viewModel.descriptionText.value = text.toString() }
        // Validation happens in the view model's send, so the button stays enabled even with an
        // empty description.
        btnSend.setOnClickListener { viewModel.send() }
    }
}
