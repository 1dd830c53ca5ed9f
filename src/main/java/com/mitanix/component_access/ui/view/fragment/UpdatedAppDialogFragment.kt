/*
 * Shows a dialog with a toolbar and a continue button, both of which simply close it. The view
 * model is resolved from the fragment arguments but is not otherwise used by this code, and
 * analytics get an inline screen object with a fixed name.
 */
package com.mitanix.component_access.ui.view.fragment

import app.analytics.AnalyticsScreen
import android.os.Bundle
import android.view.View
import com.mitanix.baseapp.ui.view.fragment.BaseDialogFragment
import com.mitanix.component_access.ui.viewmodel.UpdatedAppViewModel
import com.mitanix.component_access.R
import com.mitanix.component_access.databinding.UpdatedAppBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class UpdatedAppDialogFragment : BaseDialogFragment<UpdatedAppBinding>(R.layout.dialog_updated_app) {

    /**
     * Same resolution as the other dialogs: the arguments bundle is passed to Koin when present,
     * otherwise no parameters, created lazily on first access.
     */
    private val viewModelLazy: Lazy<UpdatedAppViewModel> = viewModel<UpdatedAppViewModel>(
        parameters = { arguments?.let { parametersOf(it) } ?: parametersOf() }
    )

    /**
     * An anonymous AnalyticsScreen is built here instead of referring to a shared screen constant.
     */
    override val screenInfo: AnalyticsScreen = object : AnalyticsScreen {
        override val screenName: String = "UpdatedApp"
    }

    override val viewModel: UpdatedAppViewModel get() = viewModelLazy.value

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener(::onNavigateBack)
        binding.btnContinue.setOnClickListener(::onContinueClicked)
    }

    private fun onNavigateBack(view: View) {
        dismiss()
    }

    /**
     * Continue performs exactly the same action as back navigation; neither reports anything to
     * the view model.
     */
    private fun onContinueClicked(view: View) {
        dismiss()
    }
}
