/*
 * Shows a dialog that cannot be cancelled and asks the user to grant location permission, either
 * right away or after a "later" confirmation. The toolbar back arrow and the later button both
 * open the confirmation dialog. Its positive button requests the permissions, and its negative
 * button closes this dialog with a navigation result. A view model observer also closes it once
 * the message indicator turns ON.
 */
package com.mitanix.component_access.ui.view.fragment

import app.analytics.events.AccessScreen
import app.analytics.AnalyticsScreen
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.mitanix.baseapp.ui.view.fragment.BaseDialogFragment
import com.mitanix.baseapp.ui.view.view.createCustomDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.ui.viewmodel.SettingsCardDialogViewModel
import com.mitanix.component_access.databinding.SettingsCardDialogBinding
import com.mitanix.baseapp.ui.view.view.DialogHost
import app.ui.util.setNavResult
import app.ui.util.setVisible
import com.mitanix.component_access.R

class SettingsCardDialogFragment : BaseDialogFragment<SettingsCardDialogBinding>(
    R.layout.dialog_settings_card
), LocationPermissionFragment {

    /**
     * When the fragment has an arguments Bundle, it is passed to the view model as its parameter;
     * without arguments, the view model gets none.
     */
    override val viewModel: SettingsCardDialogViewModel by viewModel { arguments?.let { parametersOf(it) } ?: parametersOf() }

    override val screenInfo: AnalyticsScreen = AccessScreen.SettingsCardDialog

    /**
     * Both launchers are created as field initializers, so they exist before any click calls
     * requestLocationPermissions().
     */
    override val backgroundPermissionLauncher: ActivityResultLauncher<String> =
        registerBackgroundPermission()
    override val foregroundPermissionLauncher: ActivityResultLauncher<Array<String>> =
        registerLocationPermission()

    init {
        // Back presses and outside taps do nothing, so the dialog only closes through
        // dismissWithResult().
        isCancelable = false
    }

    private fun dismissWithResult() {
        // The empty value only signals to the caller that the dialog closed under this key.
        setNavResult("settingsCardDialog", "")
        dismiss()
    }

    private fun showConfirmDialog() {
        // Localized strings using getString()
        val title = getString(R.string.settings_card_later_title)
        val message = getString(R.string.settings_card_later_message)
        val positiveLabel = getString(R.string.settings_card_allow)
        val negativeLabel = getString(R.string.settings_card_later)

        requireContext().createCustomDialog(
            title,
            message,
            false,
            positive = Triple(positiveLabel, R.drawable.ic_confirm, { dialog: DialogHost? ->
                requestLocationPermissions()
                // The permission request starts before the confirmation closes, and this fragment
                // stays open.
                dialog?.dismiss()
            }),
            negative = Triple(negativeLabel, R.drawable.ic_cancel, { dialog: DialogHost? ->
                dialog?.dismiss()
                // The confirmation closes first, and then this dialog closes with its result.
                dismissWithResult()
            }),
        ).show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = binding.toolbar.context
        binding.toolbar.navigationIcon = ContextCompat.getDrawable(context, R.drawable.ic_back)
        binding.toolbar.setNavigationOnClickListener { showConfirmDialog() }

        binding.btnOpenSettings.setOnClickListener { requestLocationPermissions() }
        binding.btnLater.setOnClickListener { showConfirmDialog() }

        binding.txtMoreInfo.setOnClickListener {
            // The warning image's visibility is the only toggle state. For example, if the image
            // is visible, the image and header hide, the tip text becomes show_tip, and the arrow
            // points down.
            val isVisible = binding.imgWarning.isVisible
            binding.imgWarning.setVisible(!isVisible)
            binding.txtTipHeader.setVisible(!isVisible)
            binding.txtTip.setText(if (isVisible) R.string.settings_card_show_tip else R.string.settings_card_hide_tip)

            val endDrawable =
                if (isVisible) R.drawable.ic_arrow_down else R.drawable.ic_arrow_up

            // The arrow sits on the end side only, so it moves to the left in RTL layouts
            binding.txtMoreInfo.setCompoundDrawablesWithIntrinsicBounds(
                if (binding.txtMoreInfo.layoutDirection == View.LAYOUT_DIRECTION_LTR) 0 else endDrawable,
                0,
                if (binding.txtMoreInfo.layoutDirection == View.LAYOUT_DIRECTION_LTR) endDrawable else 0,
                0
            )
        }

        // If arguments is null, the comparison yields false and nothing closes. If the key is
        // missing, getBoolean gives false and the dialog closes.
        viewModel.messages.observe(viewLifecycleOwner) { lastMessageState ->
            if (lastMessageState == AccessMessageRepository.IndicatorState.ON &&
                arguments?.getBoolean("preventClosingDialog") == false
            ) {
                dismissWithResult()
            }
        }
    }

    companion object
}
