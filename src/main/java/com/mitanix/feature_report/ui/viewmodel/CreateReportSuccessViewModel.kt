package com.mitanix.feature_report.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import navigation.ReportNavigator

/** The report sent (destination 22): done goes back to the dashboard. */
class CreateReportSuccessViewModel(private val reportNavigator: ReportNavigator) : ViewModel(), ProgressViewModel {

    override val progress = MutableLiveData(false)

    fun onDoneClicked() = reportNavigator.openDestination1101()
}
