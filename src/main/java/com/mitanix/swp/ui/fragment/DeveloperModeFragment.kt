/*
 * Developer-mode settings screen with a toolbar title and an analytics screen name. Its view model
 * is built from the fragment's arguments when present, otherwise with empty parameters. Each
 * warning event from the view model opens a dialog on the host activity, and the user's choice
 * goes back to the view model: OK enables developer mode and Cancel disables it. Toolbar setup
 * runs once the view exists and again on every resume.
 */
package com.mitanix.swp.ui.fragment

import android.os.Bundle
import android.view.View
import app.analytics.AnalyticsScreen
import app.databinding.DeveloperModeBinding
import app.ui.screen.ToolbarFragment
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.view.createDialog
import com.mitanix.swp.ui.viewmodel.DeveloperModeViewModel
import eu.dralania.cde.pragastudios.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.emptyParametersHolder
import org.koin.core.parameter.parametersOf

class DeveloperModeFragment : BaseFragment<DeveloperModeBinding>(R.layout.developer_mode_fragment),
    ToolbarFragment {

    override val titleResId: Int?
        get() = R.string.menu_title_developer_mode

    //set screen tag
    override val analyticsScreen: AnalyticsScreen = DeveloperModeTag()

    /**
     * Private type whose only role is to carry the fixed analytics screen name.
     */
    private class DeveloperModeTag : AnalyticsScreen {
        override val screenName: String = "DeveloperMode"
    }

    //fragment arguments are handed to the view model as parameters
    override val viewModel: DeveloperModeViewModel by viewModel(parameters = {
        arguments?.let { parametersOf(it) } ?: emptyParametersHolder()
    })

    override fun onResume() {
        super.onResume()
        onResumeToolbar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        onViewCreatedToolbar(view)

        // Observing with the view's lifecycle owner stops delivery when the view is destroyed and
        // avoids stacking observers if the view is recreated.
        viewModel.warningEvent.observe(viewLifecycleOwner) {
            requireActivity().createDialog(
                getString(R.string.global_label_warning),
                getString(R.string.debug_module_firebase_id_warning),
                false,
                firstButton = Triple(
                    getString(R.string.global_action_ok),
                    R.drawable.ic_done,
                    {
                        // The dialog dismisses itself after the button's callback.
                        viewModel.setDeveloperModeEnabled(true)
                    }
                ),
                secondButton = Triple(
                    getString(R.string.global_action_cancel),
                    R.drawable.ic_close,
                    {
                        // Cancel turns developer mode off rather than leaving the previous state.
                        viewModel.setDeveloperModeEnabled(false)
                    }
                )
            ).show()
        }
    }
}
