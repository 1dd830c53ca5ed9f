/*
 * Edits profile settings through three dropdowns, one notification switch and four info icons that
 * open tooltips. The company dropdown lists companyDetail.locations and writes the chosen entry to
 * primaryLocation; observing primaryLocation refills the location dropdown with that entry's
 * sub-locations, whose choice goes to secondaryLocation. Picks are written into view model live
 * data by list position, and observers turn those values back into adapters and field text.
 * Choosing an access role or toggling the switch sets hasChanges to true.
 */
package com.mitanix.feature_profile.ui.view

import app.analytics.AnalyticsScreen
import app.analytics.ProfileScreens
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.google.android.material.switchmaterial.SwitchMaterial
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.view.tooltipdialog.ToolTipDialog
import com.mitanix.feature_profile.ui.viewmodel.EditMyProfileViewModel
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.feature_profile.databinding.EditMyProfileBinding
import com.mitanix.feature_profile.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class EditMyProfileFragment : BaseFragment<EditMyProfileBinding>(R.layout.fragment_edit_my_profile) {
    // Resolved from this fragment's scope, with the fragment arguments as parameters
    override val viewModel: EditMyProfileViewModel by viewModel(parameters = ProgressViewModel.parameters(this))
    override val analyticsScreen: AnalyticsScreen = ProfileScreens.EditMyProfile

    /**
     * Shared by all four info icons; showInfoTooltip tells them apart by view id.
     */
    private val onInfoClickListener = View.OnClickListener {
        showInfoTooltip(it)
    }

    private fun showInfoTooltip(it: View) {

        val loc = IntArray(2).apply { it.getLocationInWindow(this) }

        // placeAt uses the icon's window position: two thirds across its width and one height
        // above its top, e.g. a 48 px icon at (300, 900) gives (332, 852).
        val temp =
            ToolTipDialog(requireContext(), requireActivity(), R.style.ToolTipDialogTheme)
                .withTitle(getString(R.string.info_tooltip_title))
                .placeAt(loc[0] + (it.width * 2) / 3, loc[1] - it.height)
                .setContent(
                    when (it.id) {
                        // Any other id maps to null, so the tooltip content falls back to an empty
                        // string.
                        R.id.iv_info_call_while_change -> R.string.info_call_while_change
                        R.id.iv_info_email_pdf -> R.string.info_email_pdf
                        R.id.iv_info_pro_change -> R.string.info_pro_change
                        R.id.iv_info_usage -> R.string.info_usage
                        else -> null
                    }
                        ?.let { resId -> getString(resId) } ?: ""
                )
                .addAnchorView(binding.emptyView)
        temp.show()
    }

    /**
     * Dropdown handlers get only a position and look it up in the view model list the adapter was
     * built from, so both must keep the same order.
     */
    private fun setupClickListeners() {
        binding.apply {
            // Company dropdown selection
            actvCompany.setOnItemClickListener { parent, view, position, id ->
                onCompanyItemSelected(parent, view, position, id)
            }

            // Location dropdown selection
            actvLocation.setOnItemClickListener { parent, view, position, id ->
                onLocationItemSelected(parent, view, position, id)
            }

            // Access dropdown selection
            actvAccess.setOnItemClickListener { parent, view, position, id ->
                onAccessItemSelected(parent, view, position, id)
            }

            ivInfoUsage.setOnClickListener(onInfoClickListener)
            ivInfoProChange.setOnClickListener(onInfoClickListener)
            ivInfoCallWhileChange.setOnClickListener(onInfoClickListener)
            ivInfoEmailPdf.setOnClickListener(onInfoClickListener)

            // Pin overlay click
            inputAccessPinOverlay.setOnClickListener { onPinOverlayClick(it) }
        }
    }

    private fun onCompanyItemSelected(
        parent: AdapterView<*>,
        view: View?,
        position: Int,
        id: Long,
    ) {
        val companyDetail = viewModel.companyDetail.value
        // A null detail, null locations or null entry leaves primaryLocation unchanged.
        companyDetail?.locations?.get(position)?.let { selectedCompany ->
            viewModel.primaryLocation.value = selectedCompany
        }
    }

    private fun onLocationItemSelected(
        parent: AdapterView<*>,
        view: View?,
        position: Int,
        id: Long,
    ) {
        // The position indexes the sub-locations of the current primaryLocation, the list the
        // location adapter was last built from.
        val selectedLocation = viewModel.primaryLocation.value
        selectedLocation?.locations?.get(position)?.let { location ->
            viewModel.secondaryLocation.value = location
        }
    }

    private fun onAccessItemSelected(
        parent: AdapterView<*>,
        view: View?,
        position: Int,
        id: Long,
    ) {
        val selectedAccess = viewModel.availableElevatorRoles.value
        selectedAccess?.get(position)?.let { access ->
            viewModel.selectedElevatorRole.value = access
            // Only this handler and the notification switch set hasChanges; company and location
            // picks do not.
            viewModel.hasChanges.value = true
        }
    }

    private fun onPinOverlayClick(it: View) {
        viewModel.navigateBack()
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and are
     * added again on each onViewCreated.
     */
    private fun observeViewModel() {
        // Observe company options
        viewModel.companyDetail.observe(viewLifecycleOwner) { companyDetail ->
            val companyNames = companyDetail?.locations?.map { it.name } ?: emptyList()
            // A new adapter is built on each emission; a null detail gives an empty list.
            val adapter =
                ArrayAdapter(requireContext(), R.layout.item_dropdown, R.id.dropdown_text, companyNames)
            binding.actvCompany.setAdapter(adapter)
        }

// Observe location options
        viewModel.primaryLocation.observe(viewLifecycleOwner) { locations ->
            val locationNames = locations?.locations?.map { it.name } ?: emptyList()
            // A company pick lands here through primaryLocation, refilling the location dropdown
            // and writing the chosen name into the company field.
            val adapter =
                ArrayAdapter(requireContext(), R.layout.item_dropdown, R.id.dropdown_text, locationNames)
            binding.actvLocation.setAdapter(adapter)

            // Update selected text when the primary location changes
            binding.actvCompany.setText(locations?.name, false)
        }

        // Observe selected location
        viewModel.secondaryLocation.observe(viewLifecycleOwner) { selectedLocation ->
            binding.actvLocation.setText(selectedLocation?.name, false)
        }


        // Observe access options
        viewModel.availableElevatorRoles.observe(viewLifecycleOwner) { accessList ->
            val accessNames = accessList?.map { it.name } ?: emptyList()
            val adapter =
                ArrayAdapter(requireContext(), R.layout.item_dropdown, R.id.dropdown_text, accessNames)
            binding.actvAccess.setAdapter(adapter)
        }

        // Select the first elevator role
        viewModel.elevatorRoles.observe(viewLifecycleOwner) { accessRoles ->
            viewModel.selectedElevatorRole.value = accessRoles?.firstOrNull()
        }

        // Both the access handler and the elevatorRoles observer above write selectedElevatorRole,
        // so each elevatorRoles emission resets the field to the first role or to empty; false
        // keeps AutoCompleteTextView from filtering on the new text.
        viewModel.selectedElevatorRole.observe(viewLifecycleOwner) { selectedAccess ->
            binding.actvAccess.setText(selectedAccess?.name.orEmpty(), false)
        }


        // Observe notification permissions - a switch is shown for the first permission only
        viewModel.notificationPermissions.observe(viewLifecycleOwner) { permissions ->
            // Clear existing permission views
            binding.llNotificationItems.removeAllViews()

            // Only the first permission gets a switch; removeAllViews above keeps repeated
            // emissions from stacking switches, and a null or empty list leaves the container
            // empty.
            permissions?.firstOrNull()?.let { permission ->
                val permissionView =
                    layoutInflater.inflate(R.layout.item_notification_switch, null) as SwitchMaterial
                permissionView.tag = permission.uuid
                // Set before the listener is attached, so restoring the stored state does not mark
                // changes.
                permissionView.isChecked = permission.enabled
                permissionView.text = getString(R.string.notification_permission_label)

                // Mutates the permission object from the emitted list in place rather than posting
                // a new list.
                permissionView.setOnCheckedChangeListener { _, isChecked ->
                    permission.enabled = isChecked
                    viewModel.hasChanges.value = true
                }

                binding.llNotificationItems.addView(permissionView)
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewCreated(view, savedInstanceState)

        // Observers are registered before click listeners, both after the base setup.
        observeViewModel()
        setupClickListeners()
    }
}
