package com.mitanix.component_access.databinding

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.mitanix.component_access.ui.viewmodel.AddLicensePlateViewModel
import com.mitanix.feature_auth.databinding.FeatureBinding
import eu.dralania.cde.pragastudios.R

/** The add/edit licence plate dialog (dialog_add_license_plate). */
class AddLicensePlateBinding(component: Any?, root: View) : FeatureBinding<AddLicensePlateViewModel>(component, root) {
    val appBar: AppBarLayout = root.findViewById(R.id.app_bar)
    val toolbar: MaterialToolbar = root.findViewById(R.id.toolbar)
    val contentLayout: NestedScrollView = root.findViewById(R.id.content_layout)
    val txtAddLicensePlateTitle: TextView = root.findViewById(R.id.txt_add_license_plate_title)
    val licensePlateTi: TextInputLayout = root.findViewById(R.id.license_plate_ti)
    val licensePlateEt: TextInputEditText = root.findViewById(R.id.license_plate_et)
    val defaultCheckbox: CheckBox = root.findViewById(R.id.default_checkbox)
    val btnAddLicensePlate: Button = root.findViewById(R.id.btn_add_license_plate)
    val btnCancelDialog: Button = root.findViewById(R.id.btn_cancel_dialog)
    val btnReportIssue: Button = root.findViewById(R.id.btn_report_issue)

    override fun bindViewModel(viewModel: AddLicensePlateViewModel) {
        // The default switch shows the view model's flag and hands the user's choice back.
        viewModel.defaultActive.follow { if (defaultCheckbox.isChecked != it) defaultCheckbox.isChecked = it }
        defaultCheckbox.setOnCheckedChangeListener { _, checked -> if (viewModel.defaultActive.value != checked) viewModel.setDefaultActive(checked) }
        licensePlateEt.onTextChanged(viewModel::onPlateTextChanged)
    }
}
