/*
 * Shows the report-sent layout with a Koin-supplied view model and reports the ReportSent
 * analytics screen.
 */
package com.mitanix.feature_report.ui.view

import analytics.ReportState
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.feature_report.R
import com.mitanix.feature_report.databinding.CreateReportSuccessBinding
import com.mitanix.feature_report.ui.viewmodel.CreateReportSuccessViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Shown once a report is sent (destination 22, the report screen's action 1100). */
class CreateReportSuccessFragment : BaseFragment<CreateReportSuccessBinding>(R.layout.fragment_create_report_success) {

    /**
     * Koin's viewModel delegate creates the view model lazily, scoped to this fragment.
     */
    override val viewModel: CreateReportSuccessViewModel by viewModel()

    override val analyticsScreen = ReportState.ReportSent
}
