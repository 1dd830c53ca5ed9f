package com.mitanix.component_access.ui.view.fragment

import analytics.AnalyticsScreens
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.ui.view.fragment.BaseDialogFragment
import com.mitanix.baseapp.ui.view.view.createBottomSheet
import com.mitanix.baseapp.ui.view.view.createDialog
import com.mitanix.component_access.ui.view.adapter.LicensePlatePagerAdapter
import com.mitanix.component_access.ui.viewmodel.ParkingViewModel
import concurrency.ioLaunch
import databinding.DialogLicensePlateBinding
import extensions.setVisible
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import resources.DrawableIds
import resources.beta.LayoutIds
import resources.StringIds
import resources.StyleIds
import resources.ViewIds
import app.analytics.AnalyticsScreen
import tracking.buildTroubleshootingInfo
import app.util.ClipboardUtils

class LicensePlateDialogFragment :
    BaseDialogFragment<DialogLicensePlateBinding>(LayoutIds.dialog_license_plate) {

    /**
     * Fragment arguments, when present, are passed to the view model as its parameters; otherwise
     * it gets none.
     */
    override val viewModel: ParkingViewModel by viewModel(
        parameters = { arguments?.let { parametersOf(it) } ?: parametersOf() }
    )

    /**
     * layoutRes holds a style id, so it serves as the theme here.
     */
    override fun getThemeResId() = layoutRes

    private val viewBinder: AnalyticsScreen = AnalyticsScreens.Parking.licensePlateScreen

    private var layoutRes: Int = StyleIds.dialog_theme

    override fun getScreenInfo() = viewBinder

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // An empty or missing plate list closes the dialog on the next page change, since
            // there is no plate left to select.
            if (!viewModel.licensePlates.value.isNullOrEmpty()) {
                val licensePlates = viewModel.licensePlates.value ?: return
                // Entries can be null; a null page leaves the current selection unchanged.
                val selectedLicensePlate = licensePlates[position] ?: return
                viewModel.setSelectedLicensePlate(selectedLicensePlate)
            } else {
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated so the callback holds no link to the
        // destroyed pager.
        binding.viewPagerLicensePlates.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.navigationBar.setNavigationOnClickListener(::onCloseClicked)
        binding.viewPagerLicensePlates.registerOnPageChangeCallback(pageChangeCallback)
        binding.btnAddAnotherLicensePlate.setOnClickListener(::onAddAnotherClicked)
        binding.btnReportIssue.setOnClickListener(::onReportIssueClicked)
        val adapter = LicensePlatePagerAdapter(
            viewModel.userState.value?.displayName,
            { licensePlate ->
                viewModel.selectLicensePlate(licensePlate)
            }
        )
        binding.viewPagerLicensePlates.adapter = adapter
        binding.wormDotsIndicator.setViewPager2(binding.viewPagerLicensePlates)
        viewModel.licensePlates.observe(viewLifecycleOwner) { plates ->
            val adapter = binding.viewPagerLicensePlates.adapter as LicensePlatePagerAdapter
            // The commit callback forces a full rebind after the list is applied, so pages redraw
            // even when the diff finds the items equal.
            adapter.submitList(plates) { adapter.notifyDataSetChanged() }
            viewModel.preselectedLicensePlateId?.let { preselectedLicensePlateId ->
                val currentList = adapter.currentList
                // If no plate has the preselected id, find gives null and indexOf returns -1.
                currentList.indexOf(
                    adapter.currentList.find { it.id == preselectedLicensePlateId }
                ).let {
                    binding.viewPagerLicensePlates.setCurrentItem(it)
                }
                // Cleared after one use so later list updates keep the page the user is on instead
                // of jumping back.
                viewModel.preselectedLicensePlateId = null
            }
            // The dots only make sense with two or more pages.
            binding.wormDotsIndicator.setVisible(!plates.isNullOrEmpty() && plates.size > 1)
        }
        // One bottom sheet per view; its visibility follows loadingState, shown while true and
        // dismissed when false.
        createPlateDialog().let { dialog ->
            viewModel.loadingState.observe(viewLifecycleOwner) { isLoading ->
                if (isLoading) dialog.show() else dialog.dismiss()
            }
        }
    }

    private fun onAddAnotherClicked(view: View) {
        viewModel.apply {
            navigateToLicensePlates()
        }
    }

    private fun onSaveClicked(view: View) {
        viewModel.apply {
            // reload runs before the edit action in each of the sheet handlers.
            reload()
            editLicensePlate()
        }
    }

    private fun onEditClicked(view: View) {
        viewModel.apply {
            reload()
            navigateToLicensePlates(selectedLicensePlate)
        }
    }

    private fun onRemoveClicked(view: View) {
        viewModel.apply {
            reload()
            // isSelected marks the primary plate. With one plate, the user can open the plate list
            // or delete it; with more, the primary can be handed to another plate first.
            if (selectedLicensePlate?.isSelected == true && viewModel.licensePlates.value?.size == 1) {
                // Remove primary plate, the only one
                requireActivity().createDialog(
                    getString(StringIds.btn_remove_a_vehicle),
                    getString(StringIds.msg_remove_a_vehicle_remove_primary_vehicle),
                    true,
                    -111,
                    Triple(
                        getString(StringIds.btn_remove),
                        DrawableIds.ic_delete,
                        {
                            viewModel.navigateToLicensePlates()
                        }
                    ),
                    Triple(
                        getString(StringIds.btn_remove_instead),
                        DrawableIds.ic_remove,
                        {
                            viewModel.deleteLicensePlate()
                        }
                    )
                ).show()
            } else if (selectedLicensePlate?.isSelected == true && (viewModel.licensePlates.value?.size
                    ?: 0) > 1
            ) {
                // Remove primary plate while others exist
                requireActivity().createDialog(
                    getString(StringIds.btn_remove_a_vehicle),
                    getString(StringIds.msg_remove_a_vehicle_replace_primary_vehicle),
                    true,
                    -111,
                    Triple(
                        getString(StringIds.btn_remove_and_replace_with_secondary_vehicle),
                        DrawableIds.ic_primary,
                        {
                            // Hands the primary role to the first plate that is not primary; the
                            // true flag goes with it to the plate list.
                            viewModel.navigateToLicensePlates(
                                viewModel.licensePlates.value?.first { it.isSelected == false },
                                true
                            )
                        }
                    ),
                    Triple(
                        getString(StringIds.btn_remove_without_replacing),
                        DrawableIds.ic_remove,
                        {
                            viewModel.deleteLicensePlate()
                        }
                    )
                ).show()
            } else {
                // Remove secondary plate
                requireActivity().createDialog(
                    getString(StringIds.btn_remove_a_vehicle),
                    getString(StringIds.msg_remove_a_vehicle_remove_secondary_vehicle),
                    true,
                    -111,
                    Triple(
                        getString(StringIds.btn_confirm_remove),
                        DrawableIds.ic_remove,
                        {
                            viewModel.deleteLicensePlate()
                        }
                    ),
                    Triple(
                        getString(StringIds.btn_go_back),
                        DrawableIds.ic_back,
                        { }
                    )
                ).show()
            }
        }
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun onReportIssueClicked(view: View) {
        // Without a support email in preselectState, the button does nothing.
        viewModel.preselectState.value?.safeSupportEmail?.let { supportEmail ->
            ioLaunch {
                ClipboardUtils.sendReport(
                    requireActivity(),
                    supportEmail,
                    getString(
                        StringIds.scr_support_hint_potential_issue,
                        BuildingConfig.buildingName2
                    ),
                    buildTroubleshootingInfo(viewModel.userState.value?.uuid)
                )
            }
        }
    }

    /**
     * Inflated without a parent because the bottom sheet supplies the container.
     */
    private fun createPlateDialog(): BottomSheetDialog = layoutInflater
        .inflate(LayoutIds.bottom_sheet_license_plate_actions, null)
        .let { customView ->
            return@let createBottomSheet(this, customView)
                .apply {
                    // Safe calls skip any action view the layout lacks instead of crashing.
                    findViewById<TextView>(ViewIds.tv_save)?.setOnClickListener(::onSaveClicked)
                    findViewById<TextView>(ViewIds.tv_edit)?.setOnClickListener(::onEditClicked)
                    findViewById<TextView>(ViewIds.tv_remove)?.setOnClickListener(::onRemoveClicked)
                }
        }
}
