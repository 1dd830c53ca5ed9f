/*
 * Shows the user's license plates as swipeable pages in a dialog and keeps the view model's
 * selected plate in step with the visible page. The view model's plate list feeds the pager
 * adapter, and after each list is applied the pager turns once to a preselected plate. A bottom
 * sheet of save, edit and remove actions is shown while the view model reports loading and
 * dismissed otherwise. Each action reloads the view model and then delegates to it. Removing opens
 * a confirmation dialog whose choices depend on whether the selected plate is the default and how
 * many plates exist.
 */
package com.mitanix.component_access.ui.view.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.ui.view.fragment.BaseDialogFragment
import com.mitanix.baseapp.ui.view.view.createBottomSheet
import com.mitanix.baseapp.ui.view.view.createDialog
import parking.adapters.LicensePlateAdapter
import com.mitanix.component_access.ui.viewmodel.ParkingViewModel
import app.util2.CoroutineLauncher
import com.mitanix.component_access.databinding.DialogLicensePlateBinding
import app.ui.util.setVisible
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.mitanix.component_access.R
import app.analytics.AnalyticsScreen
import app.analytics.ParkingScreen
import app.analytics.buildTroubleshootingInfo
import app.util.sendEmail

class LicensePlateDialogFragment :
    BaseDialogFragment<DialogLicensePlateBinding>(R.layout.dialog_license_plate) {

    /**
     * Fragment arguments, when present, are passed as the Koin parameters for the view model;
     * otherwise it is built with no parameters.
     */
    override val viewModel: ParkingViewModel by viewModel(
        parameters = { arguments?.let { parametersOf(it) } ?: parametersOf() }
    )

    /**
     * Returns the style resource held in layoutRes, which is set to the base dialog theme.
     */
    override fun getTheme() = layoutRes

    private val viewBinder: AnalyticsScreen = ParkingScreen.LicensePlate

    private var layoutRes: Int = R.style.BaseDialogTheme

    override val screenInfo get() = viewBinder

    /**
     * Keeps viewModel.selected equal to the plate on the visible page. An empty or missing list
     * closes the dialog instead.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            if (!viewModel.licensePlatesValue.value.isNullOrEmpty()) {
                val licensePlates = viewModel.licensePlatesValue.value ?: return
                // List entries may be null, and a null entry leaves the selection unchanged. For
                // example, with three plates, swiping to position 2 selects the third plate.
                val selectedLicensePlate = licensePlates[position] ?: return
                viewModel.selected = selectedLicensePlate
            } else {
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Mirrors the registration in onViewCreated, so each view instance holds the callback only
        // for its own lifetime.
        binding.viewPagerLicensePlates.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.navigationBar.setNavigationOnClickListener(::onCloseClicked)
        binding.viewPagerLicensePlates.registerOnPageChangeCallback(pageChangeCallback)
        binding.btnAddAnotherLicensePlate.setOnClickListener(::onAddAnotherClicked)
        binding.btnReportIssue.setOnClickListener(::onReportIssueClicked)
        // The adapter gets the user's display name and a click handler that selects the tapped
        // plate in the view model.
        val adapter = LicensePlateAdapter(
            viewModel.userStateValue.value?.displayName,
            { licensePlate ->
                viewModel.selectLicensePlate(licensePlate)
            }
        )
        binding.viewPagerLicensePlates.adapter = adapter
        // The indicator is bound after the adapter is assigned so it can read the page count.
        binding.wormDotsIndicator.setViewPager2(binding.viewPagerLicensePlates)
        viewModel.licensePlatesValue.observe(viewLifecycleOwner) { plates ->
            val adapter = binding.viewPagerLicensePlates.adapter as LicensePlateAdapter
            // The commit callback forces a full rebind after the list is applied, so pages redraw
            // even when the diff finds the items equal.
            // The preselected page is turned to once the list is applied (the adapter applies a
            // list after the first one in the background) and only once the plates are there.
            adapter.submitList(plates) {
                adapter.notifyDataSetChanged()
                // Runs only when a preselected id is pending and the list is non-empty. For
                // example, with plates [A, B, C] and B's uuid preselected, indexOf returns 1 and
                // the pager turns to the second page.
                viewModel.preselectedId?.takeIf { !plates.isNullOrEmpty() }?.let { preselectedLicensePlateId ->
                    val currentList = adapter.currentList
                    currentList.indexOf(
                        adapter.currentList.find { it.uuid == preselectedLicensePlateId }
                    ).let {
                        binding.viewPagerLicensePlates.setCurrentItem(it)
                    }
                    // Clearing the id makes the jump happen once, so later list updates keep the
                    // page the user is on.
                    viewModel.setPreselectedLicensePlateId(null)
                }
            }
            // Dots appear only for two or more plates, since a single page needs no indicator.
            binding.wormDotsIndicator.setVisible(!plates.isNullOrEmpty() && plates.size > 1)
        }
        // One bottom sheet is created per view and reused for every loading change.
        createPlateDialog().let { dialog ->
            viewModel.loadingState.observe(viewLifecycleOwner) { isLoading ->
                if (isLoading) dialog.show() else dialog.dismiss()
            }
            // Dismissing on the view's ON_DESTROY keeps the bottom sheet from outliving the view
            // it was created for.
            viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) dialog.dismiss()
            })
        }
    }

    /**
     * Navigates without a plate, unlike onEditClicked, which passes the selected one.
     */
    private fun onAddAnotherClicked(view: View) {
        viewModel.apply {
            navigateToLicensePlates()
        }
    }

    /**
     * Reload is requested before the edit call, and the same order is used by the edit and remove
     * actions.
     */
    private fun onSaveClicked(view: View) {
        viewModel.apply {
            reload()
            editLicensePlate()
        }
    }

    private fun onEditClicked(view: View) {
        viewModel.apply {
            reload()
            navigateToLicensePlates(selected)
        }
    }

    /**
     * Picks one of three dialogs. The first is for a default plate that is the only one, and the
     * second is for a default plate among several. The third covers everything else, including no
     * selection. For example, with two plates and the default selected, the second dialog is
     * shown.
     */
    private fun onRemoveClicked(view: View) {
        viewModel.apply {
            reload()
            if (selected?.isDefault == true && viewModel.licensePlatesValue.value?.size == 1) {
                // Remove primary plate, the only one
                requireActivity().createDialog(
                    getString(R.string.btn_remove_a_vehicle),
                    getString(R.string.msg_remove_a_vehicle_remove_primary_vehicle),
                    true,
                    -111,
                    Triple(
                        getString(R.string.btn_remove),
                        R.drawable.ic_delete,
                        {
                            // In the only-plate case, the first choice navigates to the license
                            // plate screen, and only the second choice deletes.
                            viewModel.navigateToLicensePlates()
                        }
                    ),
                    Triple(
                        getString(R.string.btn_remove_instead),
                        R.drawable.ic_remove,
                        {
                            viewModel.deleteLicensePlate()
                        }
                    )
                ).show()
            } else if (selected?.isDefault == true && (viewModel.licensePlatesValue.value?.size
                    ?: 0) > 1
            ) {
                // Remove primary plate while others exist
                requireActivity().createDialog(
                    getString(R.string.btn_remove_a_vehicle),
                    getString(R.string.msg_remove_a_vehicle_replace_primary_vehicle),
                    true,
                    -111,
                    Triple(
                        getString(R.string.btn_remove_and_replace_with_secondary_vehicle),
                        R.drawable.ic_primary,
                        {
                            // Passes the first non-default plate together with true, so the
                            // navigation target receives a replacement for the removed default.
                            viewModel.navigateToLicensePlates(
                                viewModel.licensePlatesValue.value?.first { it.isDefault == false },
                                true
                            )
                        }
                    ),
                    Triple(
                        getString(R.string.btn_remove_without_replacing),
                        R.drawable.ic_remove,
                        {
                            viewModel.deleteLicensePlate()
                        }
                    )
                ).show()
            } else {
                // Remove secondary plate
                requireActivity().createDialog(
                    getString(R.string.btn_remove_a_vehicle),
                    getString(R.string.msg_remove_a_vehicle_remove_secondary_vehicle),
                    true,
                    -111,
                    Triple(
                        getString(R.string.btn_confirm_remove),
                        R.drawable.ic_remove,
                        {
                            // A non-default plate is deleted directly after confirmation, and the
                            // second choice does nothing.
                            viewModel.deleteLicensePlate()
                        }
                    ),
                    Triple(
                        getString(R.string.btn_go_back),
                        R.drawable.ic_back,
                        { }
                    )
                ).show()
            }
        }
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    /**
     * Does nothing when no support email is known. Otherwise, it sends an email whose subject
     * names the building and whose body carries troubleshooting info keyed to the user's uuid.
     */
    private fun onReportIssueClicked(view: View) {
        viewModel.preselectStateValue.value?.general?.supportEmail?.let { supportEmail ->
            CoroutineLauncher.launch {
                requireActivity().sendEmail(
                    supportEmail,
                    getString(
                        R.string.scr_support_hint_potential_issue,
                        BuildingConfig.buildingName
                    ),
                    buildTroubleshootingInfo(viewModel.userStateValue.value?.uuid)
                )
            }
        }
    }

    /**
     * The layout is inflated with no parent because the bottom sheet hosts it. Each missing action
     * view is skipped through the nullable findViewById.
     */
    private fun createPlateDialog(): BottomSheetDialog = layoutInflater
        .inflate(R.layout.bottom_sheet_license_plate_actions, null)
        .let { customView ->
            return@let createBottomSheet(customView)
                .apply {
                    findViewById<TextView>(R.id.tv_save)?.setOnClickListener(::onSaveClicked)
                    findViewById<TextView>(R.id.tv_edit)?.setOnClickListener(::onEditClicked)
                    findViewById<TextView>(R.id.tv_remove)?.setOnClickListener(::onRemoveClicked)
                }
        }
}
