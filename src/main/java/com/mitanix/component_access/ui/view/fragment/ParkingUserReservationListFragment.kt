package com.mitanix.component_access.ui.view.fragment

import accessscreens.AccessScreen
import parking.adapters.ReservationAdapter
import app.analytics.AnalyticsScreen
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.fragment.ListScreen
import com.mitanix.baseapp.ui.view.view.createBottomSheet
import com.mitanix.baseapp.ui.view.view.createDialog
import com.mitanix.baseapp.ui.view.view.setViewsEnabled
import com.mitanix.component_access.domain.entity.ParkingReservationType
import com.mitanix.component_access.ui.viewmodel.ParkingUserReservationListViewModel
import databinding.ParkingUserReservationListBinding
import dates.isWeekend
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import access.checkin.ParkingReservationRelease
import resources.beta.LayoutIds
import resources.LogDispatcher
import resources.StringIds
import resources.ViewIds
import snackbar.Snackbar2

class ParkingUserReservationListFragment : BaseFragment<ParkingUserReservationListBinding>(LayoutIds.parkingUserReservations),
    ListScreen {

    override var inactiveScreenMode: Boolean = false
    /**
     * The fragment arguments are passed to the view model when present. Otherwise it gets an empty
     * parameter set.
     */
    override val viewModel: ParkingUserReservationListViewModel by viewModel { arguments?.let { parametersOf(it) } ?: parametersOf() }
    override val analyticsScreen: AnalyticsScreen = AccessScreen.ParkingUserReservations
    /**
     * lazy keeps the first value it reads, so this must not be accessed before the view exists or
     * it stays null.
     */
    override val contentView: View? by lazy { view }
    override val offlinePresenter: Snackbar2 by lazy { createOfflinePresenter(this) }
    override val adapterHolder: ReservationAdapter by lazy { ReservationAdapter { item -> viewModel.selectReservation(item) } }

    private var reservationDialog: BottomSheetDialog? = null

    /**
     * Every sheet gets the reload action, whatever its type. The layout is inflated with no parent
     * because the bottom sheet hosts it.
     */
    private fun createReservationDialog(@LayoutRes layoutResId: Int): BottomSheetDialog = createBottomSheet(layoutInflater.inflate(layoutResId, null)).also {
        it.findViewById<TextView>(ViewIds.reloadButton)?.setOnClickListener { viewModel.reload() }
    }

    private fun observeReservationSelection() {
        // Observing on viewLifecycleOwner drops the observer when the view is destroyed, so a
        // sheet is not rebuilt on a dead view.
        viewModel.loadingState.observe(viewLifecycleOwner) { loading ->
            if (loading && viewModel.privilegeState.value == true) {
                val item = viewModel.selectedReservation?.item
                // The sheet layout and its actions depend on the reservation type
                val dialog = when (item?.type) {
                    ParkingReservationType.EMPLOYEE_SHORT_TERM -> createReservationDialog(LayoutIds.shortTermReservationSheet).also {
                        it.findViewById<TextView>(ViewIds.showReservationButton)?.setOnClickListener { viewModel.showSelectedReservation() }
                        // Deletion runs only after the user confirms in a second dialog.
                        it.findViewById<TextView>(ViewIds.deleteReservationButton)?.setOnClickListener { showConfirmDialog(StringIds.titleDeleteSelected) { viewModel.deleteSelectedReservation() } }
                        // When the reservation is not releasable, both view and delete are
                        // disabled, leaving only reload usable.
                        it.setViewsEnabled(item.isReleasable, listOf(ViewIds.showReservationButton, ViewIds.deleteReservationButton))
                    }


                    ParkingReservationType.EMPLOYEE_LONG_TERM -> createReservationDialog(LayoutIds.longTermReservationSheet).also {
                        it.findViewById<TextView>(ViewIds.releaseTodayButton)?.setOnClickListener {
                            createDialog(requireActivity(),
                                getString(StringIds.titleReleaseDefault),
                                null,
                                true,
                                -111,
                                Triple(getString(StringIds.textConfirm),
                                    LogDispatcher.iconConfirm) {
                                    viewModel.releaseReservation(ParkingReservationRelease.ReleaseTime.TodayToTomorrowRelease())
                                },
                                Triple(getString(StringIds.textCancel),
                                    LogDispatcher.iconCancel) {}).show()
                        }
                        it.findViewById<TextView>(ViewIds.releaseTomorrowButton)?.setOnClickListener {
                            createDialog(requireActivity(),
                                getString(StringIds.titleReleaseAlt),
                                null,
                                true,
                                -111,
                                Triple(getString(StringIds.textConfirm),
                                    LogDispatcher.iconConfirm) {
                                    viewModel.releaseReservation(ParkingReservationRelease.ReleaseTime.TomorrowRelease())
                                },
                                Triple(getString(StringIds.textCancel),
                                    LogDispatcher.iconCancel) {}).show()
                        }


                        // The label is picked once, when the sheet is created. The dialog title
                        // and the release action below each re-check the day on click.
                        it.findViewById<TextView>(ViewIds.releaseWeekButton)?.setText(if (isWeekend()) StringIds.textWeekend else StringIds.textWeekday)
                        it.findViewById<TextView>(ViewIds.releaseWeekButton)?.setOnClickListener {
                            createDialog(requireActivity(),
                                getString(if (isWeekend()) StringIds.textReleaseWeekend else StringIds.textReleaseWeekday),
                                null,
                                true,
                                -111,
                                Triple(getString(StringIds.textConfirm),
                                    LogDispatcher.iconConfirm) {
                                    // isWeekend() is checked again when the action is confirmed,
                                    // not when the sheet is built. On a weekend the week button
                                    // sends DefaultRelease, and on a weekday it sends WeekRelease.
                                    viewModel.releaseReservation((if (isWeekend()) ParkingReservationRelease.ReleaseTime.DefaultRelease() else ParkingReservationRelease.ReleaseTime.WeekRelease()))
                                },
                                Triple(getString(StringIds.textCancel),
                                    LogDispatcher.iconCancel) {}).show()
                        }
                        it.findViewById<TextView>(ViewIds.detailsButton)?.setOnClickListener { viewModel.showReservationDetails() }
                        it.findViewById<TextView>(ViewIds.releasableStatusText)?.setText(if (item.isReleasable) StringIds.textReleasable else StringIds.textNotReleasable)
                        // The details button is disabled together with the release actions, so a
                        // non-releasable long-term reservation only allows reload.
                        it.setViewsEnabled(item.isReleasable,
                            listOf(ViewIds.releaseTodayButton,
                                ViewIds.releaseTomorrowButton,
                                ViewIds.releaseWeekButton,
                                ViewIds.detailsButton))
                    }

                    else -> null
                }
                reservationDialog = dialog?.also { it.show() }
            } else {
                reservationDialog?.dismiss()
                reservationDialog = null
            }
        }
    }

    private fun showConfirmDialog(@StringRes dialogTitleResId: Int, confirmationActionCallback: () -> Unit) {
        createDialog(requireActivity(),
            getString(dialogTitleResId),
            null,
            true,
            -111,
            Triple(getString(StringIds.textConfirm), LogDispatcher.iconDelete, confirmationActionCallback),
            Triple(getString(StringIds.textCancel), LogDispatcher.iconCancel) {}).show()
    }

    /**
     * This returns null when the list is not loaded, the position is out of range, or the item has
     * no id. getOrNull avoids an index exception.
     */
    override fun getReservationItem(itemPosition: Int): Pair<WidgetTypeJson, String?>? =
        viewModel.listRepository.list.value?.getOrNull(itemPosition)?.id?.let { WidgetTypeJson.PARKING_USER_RESERVATIONS to it }


    override fun onResume() {
        super.onResume()
        attach(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(this, StringIds.titleParking)
        showOfflineScreen(viewLifecycleOwner, inactiveScreenMode = true)
        observeReservationSelection()
    }

}
