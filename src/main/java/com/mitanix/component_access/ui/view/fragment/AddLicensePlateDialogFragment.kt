/*
 * Shows a dialog that either adds a new license plate or edits the one held by the view model,
 * with arguments passed to the view model at injection. On view creation it prefills the field
 * when an item is selected, wires the buttons, mirrors the view model's plate error into the input
 * layout and forces upper-case input. Submitting validates the text locally, then calls the view
 * model's edit or create method with dismiss as the completion callback. A report-issue button
 * opens an email to the support address.
 */
package com.mitanix.component_access.ui.view.fragment

import app.analytics.AnalyticsScreen
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.ui.view.fragment.BaseDialogFragment
import com.mitanix.component_access.ui.viewmodel.AddLicensePlateViewModel
import app.analytics.ParkingScreen
import app.util.sendEmail
import app.util2.CoroutineLauncher
import com.mitanix.component_access.databinding.AddLicensePlateBinding
import eu.dralania.cde.pragastudios.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class AddLicensePlateDialogFragment : BaseDialogFragment<AddLicensePlateBinding>(
    R.layout.dialog_add_license_plate
) {
    // The fragment arguments are handed to the view model as parameters
    override val viewModel: AddLicensePlateViewModel by viewModel(
        parameters = { arguments?.let { parametersOf(it) } ?: parametersOf() }
    )
    override val screenInfo: AnalyticsScreen = ParkingScreen.AddLicensePlate
    override val themeResId: Int = R.color.license_plate_dialog_background
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup toolbar navigation
        binding.toolbar.setNavigationOnClickListener { onBackClicked(it) }

        // A non-null selected item puts the dialog into edit mode: the title changes and the field
        // and default flag are prefilled from that item.
        val selectedItem = viewModel.selectedLicensePlateItem
        if (selectedItem!=null) {
            binding.txtAddLicensePlateTitle.setText(R.string.edit_license_plate)
            binding.licensePlateEt.setText(selectedItem.licensePlate)
            // postValue delivers the value asynchronously on the main thread, so observers see it
            // after this method returns; a null isDefault counts as false.
            viewModel.defaultActive.postValue(selectedItem.isDefault == true)
        }

        // Setup button click listeners
        binding.btnAddLicensePlate.setOnClickListener { onAddClicked(it) }
        binding.btnCancelDialog.setOnClickListener { onCancelClicked(it) }
        binding.btnReportIssue.setOnClickListener { onReportIssueClicked(it) }

        // Setup field error observation
        viewModel.plateError.observe(viewLifecycleOwner) { error ->
            binding.licensePlateTi.setError(error)
        }

        // Setup input filters and focus listener for auto-scroll
        val filters = listOf<InputFilter>(InputFilter.AllCaps()).toTypedArray()
        // The AllCaps filter upper-cases typed letters, so lowercase input such as "ab12c" becomes
        // "AB12C" and passes the A-Z check in validateLicensePlate.
        binding.licensePlateEt.setFilters(filters)
        binding.licensePlateEt.setOnFocusChangeListener { v, hasFocus ->
            onPlateFocusChanged(v, hasFocus)
        }
    }

    private fun onPlateFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            // The scroll runs only when the field gains focus, and is posted with a 300 ms delay
            // rather than run immediately.
            binding.contentLayout.postDelayed(
                { scrollToContent() },
                300
            )
        }
    }

    /**
     * Scroll the content when the license plate field is focused.
     */
    private fun scrollToContent() {
        // Collapse the app bar
        binding.appBar.setExpanded(false)

        // Scroll to bottom
        binding.contentLayout.smoothScrollTo(Int.MAX_VALUE, Int.MAX_VALUE)
    }

    private fun onBackClicked(view: View) {
        dismiss()
    }

    private fun onAddClicked(view: View) {
        val licensePlate = binding.licensePlateEt.text.toString()

        // Validate before submission
        if (licensePlate.isBlank() || validateLicensePlate(licensePlate) != null) {
            binding.licensePlateTi.setError(
                validateLicensePlate(licensePlate) ?: getString(R.string.license_plate_empty)
            )
            return
        }

        // Editing ignores the default checkbox, while creating passes its state; in both cases the
        // dialog closes only when the view model invokes the callback.
        if (viewModel.selectedLicensePlateItem !=null) {
            viewModel.editLicensePlate(licensePlate) { dismiss() }
        }else{
            viewModel.createLicensePlate(licensePlate, binding.defaultCheckbox.isChecked) { dismiss() }
        }
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    private fun onReportIssueClicked(view: View) {
        // The support address comes from the view model's settings when present, otherwise from a
        // string resource; the subject is formatted with the building name.
        CoroutineLauncher.launch {
            val activity = requireActivity()
            val mail = viewModel.settings.value?.general?.supportEmail
                ?: getString(R.string.support_email)
            val subject = getString(
                R.string.license_plate_support_subject,
                BuildingConfig.buildingName
            )
            activity.sendEmail(
                mail,
                subject
            )
        }
    }

    /**
     * Validate the license plate input.
     * @return Error message if invalid, null if valid
     */
    private fun validateLicensePlate(licensePlate: String): String? {
        // Checks run in order: allowed characters, then length 5 to 13, then leading or trailing
        // spaces, so "AB12" reports too short, "AB-12" passes and " AB12" passes the first three
        // checks but fails on spaces.
        val regex = "[A-Z0-9\\- ]*".toRegex()
        return when {
            !regex.matches(licensePlate) -> getString(R.string.license_plate_invalid_characters)
            licensePlate.length < 5 -> getString(R.string.license_plate_too_short)
            licensePlate.length > 13 -> getString(R.string.license_plate_too_long)
            licensePlate.trim().length < licensePlate.length -> getString(R.string.license_plate_spaces)
            else -> null
        }
    }
}
