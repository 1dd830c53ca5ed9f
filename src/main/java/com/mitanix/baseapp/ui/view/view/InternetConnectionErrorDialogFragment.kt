/*
 * Shows a dialog that back presses and outside touches cannot close; it stays until the retry
 * button finds a network. Each tap checks isNetworkAvailable with the fragment's context. Only a
 * positive result sets the navigation result under the internetConnectionErrorDialog key and
 * dismisses; otherwise the tap does nothing. Koin supplies the view model with ProgressViewModel's
 * parameters.
 */
package com.mitanix.baseapp.ui.view.view

import android.os.Bundle
import android.view.View
import app.analytics.AnalyticsScreen
import app.ui.util.setNavResult
import com.mitanix.baseapp.ui.view.fragment.BaseDialogFragment
import com.mitanix.baseapp.ui.viewmodel.InternetConnectionErrorViewModel
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.baseapp.databinding.InternetConnectionErrorDialogBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import platform2.isNetworkAvailable
import com.mitanix.baseapp.R

class InternetConnectionErrorDialogFragment() : BaseDialogFragment<InternetConnectionErrorDialogBinding>(R.layout.internet_connection_error_dialog) {
    override val viewModel: InternetConnectionErrorViewModel by viewModel(parameters = ProgressViewModel.parameters(this))

    init {
        isCancelable = false
    }

    private fun onTryAgainClicked(view: View) {
        if (isNetworkAvailable(requireContext())) {
            notifyResultAndDismiss()
        }
    }

    private fun notifyResultAndDismiss() {
        setNavResult("internetConnectionErrorDialog", "")
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnTryItAgain.setOnClickListener { onTryAgainClicked(it) }
    }

    /**
     * The screen name under which analytics records this dialog.
     */
    override val screenInfo: AnalyticsScreen = TagProvider()

    private class TagProvider() : AnalyticsScreen {
        override val screenName: String = "Internet_Connection_Error_Dialog"
    }

    companion object
}
