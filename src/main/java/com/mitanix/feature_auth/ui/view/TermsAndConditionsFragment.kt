/*
 * Renders terms and conditions from markdown, shows an offline screen and opens a one-time
 * agreement popup. The fragment observes three view-model streams: titleText is drawn into
 * txtContent, status toggles the offline screen, and popupData opens a non-cancelable dialog. The
 * dialog reference is kept so that it can be dismissed when the view is torn down.
 */
package com.mitanix.feature_auth.ui.view

import android.os.Bundle
import android.view.View
import app.analytics.EventLevel
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.view.CustomDialog
import com.mitanix.baseapp.ui.view.view.OfflineScreenModuleType
import com.mitanix.baseapp.ui.view.view.OfflineScreenView
import com.mitanix.baseapp.ui.view.view.createCustomDialog
import com.mitanix.feature_auth.R
import com.mitanix.feature_auth.ui.viewmodel.TermsAndConditionsViewModel
import com.mitanix.feature_auth.databinding.TermsAndConditionsBinding
import app.widget.TextViewHelper
import app.photocapture.OfflineScreenHost
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class TermsAndConditionsFragment : BaseFragment<TermsAndConditionsBinding>(R.layout.fragment_terms_and_conditions), OfflineScreenHost{

    override val analyticsScreen = EventLevel.TermsScreenName
    override val viewModel: TermsAndConditionsViewModel by viewModel {
        // The arguments bundle is passed to the view model when present; otherwise no parameters
        // are given.
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }
    override val rootView get() = view
    private var dialog: CustomDialog? = null
    /**
     * Built on each render, so it must only be read while the context is attached and the binding
     * is live.
     */
    private val contentHelper get() =
        TextViewHelper.createMarkdownRenderer(
            requireContext(),
            TextViewHelper.createLinkPlugin(
                requireContext(),
                binding.txtContent,
                binding.scrollViewContent
            )
        )

    override fun onDestroyView() {
        super.onDestroyView()
        // The dialog is dismissed but the field is not reset to null. A recreated view therefore
        // never shows the popup again in this fragment instance.
        dialog?.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initOfflineScreen(viewLifecycleOwner, OfflineScreenView.ScreenType.ONLY_OFFLINE_SCREEN, OfflineScreenModuleType.TERMS_AND_CONDITIONS)
        observeViewModel()
        viewModel.titleText.observe(viewLifecycleOwner) { markdown ->
            markdown?.let {
                // Null markdown is skipped. Each emission builds a fresh renderer through
                // contentHelper.
                contentHelper.setMarkdown(binding.txtContent, it)
            }
        }
    }



    private fun observeViewModel(){
        viewModel.status.observe(viewLifecycleOwner){
            // A null status counts as online. The trailing lambda turns the offline screen off and
            // then asks the view model to clear the terms.
            updateOfflineState(it == true) {
                updateOfflineState(false)
                viewModel.clearTerms()
            }
        }

        // A null or blank title opens no dialog.
        viewModel.popupData.observe(viewLifecycleOwner){ (title ,message) ->
            // Only one popup is shown per fragment instance
            if (!title.isNullOrBlank() && dialog == null) {
                dialog = requireActivity().createCustomDialog(
                    title = title,
                    message = message,
                    cancelable = false,
                    positive = Triple(
                        getString(R.string.agreement_popup_button),
                        R.drawable.ic_agreement_popup_button,
                        { it?.dismiss() }
                    )
                ).also { it.show() }
            }
        }
    }
}
