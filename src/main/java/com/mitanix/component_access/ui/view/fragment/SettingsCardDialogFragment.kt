package com.mitanix.component_access.ui.view.fragment

import accessanalytics.AccessScreen
import app.analytics.AnalyticsScreen
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.mitanix.baseapp.ui.view.fragment.BaseDialogFragment
import com.mitanix.baseapp.ui.view.view.createCustomDialog
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel.Companion.viewModelWithArgs
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.ui.viewmodel.SettingsCardDialogViewModel
import databinding.SettingsCardDialogBinding
import dialogs.AppDialog
import extensions.setNavResult
import extensions.setVisible
import resources.DrawableIds
import resources.beta.LayoutIds
import resources.StringIds

class SettingsCardDialogFragment : BaseDialogFragment<SettingsCardDialogBinding>(
    LayoutIds.settingsCardDialog
), LocationPermissionFragment {

    override val viewModel: SettingsCardDialogViewModel by viewModelWithArgs()

    override val screenTracker: AnalyticsScreen = AccessScreen.SettingsCardDialog

    private val settingsLauncher: ActivityResultLauncher<*> =
        createSettingsLauncher(this@SettingsCardDialogFragment)
    override val backgroundPermissionLauncher: ActivityResultLauncher<*> =
        createOpenSettingsLauncher(this@SettingsCardDialogFragment)
    override val foregroundPermissionLauncher: ActivityResultLauncher<*> =
        createLaterLauncher(this@SettingsCardDialogFragment)

    init {
        // Back presses and outside touches never dismiss this dialog, so the user can leave only
        // through the settings button or the confirm dialog.
        isCancelable = false
    }

    private fun dismissWithResult() {
        // Posts an empty result under "settingsCardDialog" so the caller learns the dialog closed
        // before it goes away.
        setNavResult("settingsCardDialog", "")
        dismiss()
    }

    private fun showConfirmDialog() {
        // Localized strings using getString()
        val title = getString(StringIds.dialogTitle)
        val message = getString(StringIds.dialogMessage)
        val positiveLabel = getString(StringIds.positiveLabel)
        val negativeLabel = getString(StringIds.negativeLabel)

        requireContext().createCustomDialog(
            title,
            message,
            false,
            positiveBtn = Triple(positiveLabel, DrawableIds.primaryIcon, { dialog: AppDialog? ->
                closeWith(this)
                dialog?.dismiss()
            }),
            negativeBtn = Triple(negativeLabel, DrawableIds.secondaryIcon, { dialog: AppDialog? ->
                dialog?.dismiss()
                dismissWithResult()
            }),
        ).show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Using the toolbar's context resolves the icon against the toolbar's theme.
        val context = binding.toolbar.context
        binding.toolbar.navigationIcon = ContextCompat.getDrawable(context, DrawableIds.navigationIcon)
        binding.toolbar.setNavigationOnClickListener { showConfirmDialog() }

        binding.btnOpenSettings.setOnClickListener { closeWith(this) }
        binding.btnLater.setOnClickListener { showConfirmDialog() }

        binding.txtMoreInfo.setOnClickListener {
            // Read once before toggling, so the image, header, label and arrow all switch from the
            // same old state.
            val isVisible = binding.imgWarning.isVisible
            binding.imgWarning.setVisible(!isVisible)
            binding.txtTipHeader.setVisible(!isVisible)
            binding.txtTip.setText(if (isVisible) StringIds.hideTip else StringIds.showTip)

            val endDrawable =
                if (isVisible) DrawableIds.arrowDown else DrawableIds.arrowUp

            // The arrow sits on the end side only, so it moves to the left in RTL layouts
            binding.txtMoreInfo.setCompoundDrawablesWithIntrinsicBounds(
                if (binding.txtMoreInfo.layoutDirection == View.LAYOUT_DIRECTION_LTR) 0 else endDrawable,
                0,
                if (binding.txtMoreInfo.layoutDirection == View.LAYOUT_DIRECTION_LTR) endDrawable else 0,
                0
            )
        }

        // Auto-dismisses once the state turns ON, unless "preventClosingDialog" is true. A bundle
        // without that key reads as false and still dismisses, but null arguments give null here
        // and never dismiss.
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
