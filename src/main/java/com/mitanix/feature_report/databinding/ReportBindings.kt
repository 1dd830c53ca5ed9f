package com.mitanix.feature_report.databinding

import android.view.View
import android.widget.Button
import com.mitanix.feature_auth.databinding.FeatureBinding
import com.mitanix.feature_report.R
import com.mitanix.feature_report.ui.viewmodel.CreateReportSuccessViewModel

/** fragment_create_report_success: the report sent, and done. */
class CreateReportSuccessBinding(component: Any?, root: View) : FeatureBinding<CreateReportSuccessViewModel>(component, root) {
    val btnDone: Button = root.findViewById(R.id.btn_done)

    override fun bindViewModel(viewModel: CreateReportSuccessViewModel) {
        btnDone.setOnClickListener { viewModel.onDoneClicked() }
    }
}
