/*
 * Shows a privacy policy screen: Markdown policy text from the view model is rendered into a text
 * view, the view model's accepted state switches an offline screen on or off, and popup content
 * with a title opens a dialog. All observers are tied to the view lifecycle. The offline screen is
 * set up before the observers that update it are registered, and the dialog is dismissed when the
 * view is destroyed.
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
import com.mitanix.feature_auth.ui.viewmodel.PrivacyPolicyViewModel
import com.mitanix.feature_auth.R
import com.mitanix.feature_auth.databinding.LayoutPrivacyPolicyBinding
import app.photocapture.OfflineScreenHost
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.widget.TextViewHelper

class PrivacyPolicyFragment :
    BaseFragment<LayoutPrivacyPolicyBinding>(R.layout.fragment_privacy_policy),
    OfflineScreenHost {

    /**
     * Built on access because it needs the context and binding of the current view, which exist
     * only once the view is created; used when policy content arrives.
     */
    private val contentHelper get() =
        TextViewHelper.createMarkdownRenderer(
            requireContext(),
            TextViewHelper.createLinkPlugin(requireContext(), binding.txtContent, binding.scrollViewContent)
        )
    /**
     * Holds the popup dialog; while it is non-null, later popup content opens no new dialog.
     */
    private var dialog: CustomDialog? = null

    // The fragment arguments, if any, are handed to the view model as parameters.
    override val viewModel by viewModel<PrivacyPolicyViewModel> {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }
    /**
     * The fragment's current view, which is null when no view exists.
     */
    override val rootView get() = view
    override val analyticsScreen = EventLevel.ChallengeScreenName

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initOfflineScreen(
            viewLifecycleOwner,
            OfflineScreenView.ScreenType.ONLY_OFFLINE_SCREEN,
            OfflineScreenModuleType.PRIVACY_POLICY
        )

        observeState()

        // Null values are skipped; each non-null value replaces the whole text using a newly built
        // renderer.
        viewModel.policyTitle.observe(viewLifecycleOwner) { content ->
            content?.let {
                contentHelper.setMarkdown(binding.txtContent, it)
            }
        }
    }

    private fun observeState() {
        // The observed value is passed as the offline flag; the retry action first hides the
        // offline screen and then asks the view model to reload the policy.
        viewModel.accepted.observe(viewLifecycleOwner) { offLine ->
            updateOfflineState(
                isOffline = offLine,
            ) {
                updateOfflineState(isOffline = false)
                viewModel.refreshPolicy()
            }
        }

        // A null or blank title shows nothing; the positive button dismisses the dialog it is
        // given.
        viewModel.popupContent.observe(viewLifecycleOwner) { (title, content) ->
            if (title.isNullOrBlank()) return@observe
            if (dialog == null) {
                dialog = requireActivity().createCustomDialog(
                    title,
                    content,
                    false,
                    positive = Triple(
                        getString(R.string.agreement_popup_button),
                        R.drawable.ic_agreement_popup_button,
                        { it?.dismiss() }
                    ),
                ).apply { show() }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes any open popup so it does not outlive the view.
        dialog?.dismiss()
    }
}
