/*
 * Shows the user's parking reservations as a list screen and opens an action bottom sheet for the
 * reservation the view model has selected. Tapping a row hands the item to selectReservation. The
 * fragment then watches loadingState, and while it is true and privilegeState is true, it builds a
 * sheet whose layout and buttons depend on the reservation type. Short-term reservations can be
 * shown or deleted, and long-term ones can be released today, tomorrow or for a week, each after a
 * confirmation dialog. Any other loadingState or privilege state dismisses the sheet held in
 * reservationDialog and clears it.
 */
package com.mitanix.component_access.ui.view.fragment

import app.analytics.ParkingScreen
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
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.ethanhua.skeleton.SkeletonScreen
import app.ui.adapter.LoadMoreAdapter
import com.mitanix.baseapp.ui.view.view.setViewsEnabled
import com.mitanix.component_access.domain.entity.ParkingReservationType
import com.mitanix.component_access.ui.viewmodel.ParkingUserReservationListViewModel
import com.mitanix.component_access.databinding.ParkingUserReservationListBinding
import app.util2.isWeekend
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import access.checkin.ParkingReservationRelease
import com.mitanix.component_access.R

class ParkingUserReservationListFragment : BaseFragment<ParkingUserReservationListBinding>(R.layout.fragment_parking_user_reservations),
    ListScreen {

    /**
     * Written only through setSnackbarShown and read only through isSnackbarShown, so the list
     * screen base keeps this flag here.
     */
    private var inactiveScreenMode: Boolean = false
    /**
     * Passes the fragment arguments to the view model when there are any, and otherwise builds it
     * with no parameters.
     */
    override val viewModel: ParkingUserReservationListViewModel by viewModel { arguments?.let { parametersOf(it) } ?: parametersOf() }
    override val analyticsScreen: AnalyticsScreen = ParkingScreen.ParkingUserReservations
    /**
     * The fragment's current view, null while it has none.
     */
    override val rootView: View? get() = view
    /**
     * Built on first use, and each row click forwards its item to selectReservation, which starts
     * the sheet flow in observeReservationSelection.
     */
    private val adapterHolder: ReservationAdapter by lazy { ReservationAdapter { item -> viewModel.selectReservation(item) } }

    override fun getLoadMoreAdapter(): LoadMoreAdapter<*> = adapterHolder
    override fun getProgressViewModel(): ProgressViewModel = viewModel
    override fun getSnackbar2(): SkeletonScreen? = null
    override fun setSnackbarShown(shown: Boolean) { inactiveScreenMode = shown }
    override fun isSnackbarShown() = inactiveScreenMode

    /**
     * The sheet currently on screen, kept so the observer can dismiss it later, and null when none
     * is open.
     */
    private var reservationDialog: BottomSheetDialog? = null

    /**
     * Inflates the layout with no parent and wraps it in a bottom sheet. If the layout has a
     * reload button, it triggers viewModel.reload.
     */
    private fun createReservationDialog(@LayoutRes layoutResId: Int): BottomSheetDialog = createBottomSheet(layoutInflater.inflate(layoutResId, null)).also {
        it.findViewById<TextView>(R.id.reload_button)?.setOnClickListener { viewModel.reload() }
    }

    private fun observeReservationSelection() {
        // A privilegeState of false or not yet set (null) counts like loading being false, so the
        // sheet closes.
        viewModel.loadingState.observe(viewLifecycleOwner) { loading ->
            if (loading && viewModel.privilegeState.value == true) {
                val item = viewModel.selectedReservation
                // The sheet layout and its actions depend on the reservation type
                val dialog = when (item?.type) {
                    ParkingReservationType.EMPLOYEE_SHORT_TERM -> createReservationDialog(R.layout.sheet_parking_short_term).also {
                        it.findViewById<TextView>(R.id.show_reservation_button)?.setOnClickListener { viewModel.showSelectedReservation() }
                        it.findViewById<TextView>(R.id.delete_reservation_button)?.setOnClickListener { showConfirmDialog(R.string.parking_delete_reservation_title) { viewModel.deleteSelectedReservation() } }
                        // The item is non-null here because the when matched its type, and both
                        // actions are enabled only when item.enabled is true.
                        it.setViewsEnabled(item.enabled, listOf(R.id.show_reservation_button, R.id.delete_reservation_button))
                    }


                    ParkingReservationType.EMPLOYEE_LONG_TERM -> createReservationDialog(R.layout.sheet_parking_long_term).also {
                        it.findViewById<TextView>(R.id.release_today_button)?.setOnClickListener {
                            // The confirm action releases from today to tomorrow, and the cancel
                            // action's callback is empty, so cancelling changes nothing.
                            requireActivity().createDialog(
                                getString(R.string.parking_release_today_title),
                                null,
                                true,
                                -111,
                                Triple(getString(R.string.parking_confirm),
                                    R.drawable.ic_confirm) {
                                    viewModel.releaseReservation(ParkingReservationRelease.ReleaseTime.TodayToTomorrowRelease())
                                },
                                Triple(getString(R.string.parking_custom_release_cancel),
                                    R.drawable.ic_cancel) {}).show()
                        }
                        it.findViewById<TextView>(R.id.release_tomorrow_button)?.setOnClickListener {
                            requireActivity().createDialog(
                                getString(R.string.parking_release_tomorrow_title),
                                null,
                                true,
                                -111,
                                Triple(getString(R.string.parking_confirm),
                                    R.drawable.ic_confirm) {
                                    viewModel.releaseReservation(ParkingReservationRelease.ReleaseTime.TomorrowRelease())
                                },
                                Triple(getString(R.string.parking_custom_release_cancel),
                                    R.drawable.ic_cancel) {}).show()
                        }


                        // isWeekend is checked again at click and at confirm time. On a weekend
                        // the label and title say next week and confirming sends DefaultRelease,
                        // and on a weekday they say this week and it sends WeekRelease.
                        it.findViewById<TextView>(R.id.release_week_button)?.setText(if (isWeekend()) R.string.parking_release_next_week else R.string.parking_release_this_week)
                        it.findViewById<TextView>(R.id.release_week_button)?.setOnClickListener {
                            requireActivity().createDialog(
                                getString(if (isWeekend()) R.string.parking_release_next_week_title else R.string.parking_release_this_week_title),
                                null,
                                true,
                                -111,
                                Triple(getString(R.string.parking_confirm),
                                    R.drawable.ic_confirm) {
                                    viewModel.releaseReservation((if (isWeekend()) ParkingReservationRelease.ReleaseTime.DefaultRelease() else ParkingReservationRelease.ReleaseTime.WeekRelease()))
                                },
                                Triple(getString(R.string.parking_custom_release_cancel),
                                    R.drawable.ic_cancel) {}).show()
                        }
                        // Details stays reachable only when the reservation is enabled, through
                        // setViewsEnabled below.
                        it.findViewById<TextView>(R.id.details_button)?.setOnClickListener { viewModel.showReservationDetails() }
                        // The status text follows the same enabled flag that gates the four
                        // buttons, so text and button state agree.
                        it.findViewById<TextView>(R.id.releasable_status_text)?.setText(if (item.enabled) R.string.parking_reservation_releasable else R.string.parking_reservation_not_releasable)
                        it.setViewsEnabled(item.enabled,
                            listOf(R.id.release_today_button,
                                R.id.release_tomorrow_button,
                                R.id.release_week_button,
                                R.id.details_button))
                    }

                    else -> null
                }
                // Shows the new sheet and keeps it, so a later non-loading emission can dismiss
                // it.
                reservationDialog = dialog?.also { it.show() }
            } else {
                reservationDialog?.dismiss()
                // Cleared after dismissal, so repeated false emissions do nothing more.
                reservationDialog = null
            }
        }
    }

    /**
     * Confirmation used for deleting: the confirm button shows a delete icon and runs the
     * callback, and the cancel callback is empty.
     */
    private fun showConfirmDialog(@StringRes dialogTitleResId: Int, confirmationActionCallback: () -> Unit) {
        requireActivity().createDialog(
            getString(dialogTitleResId),
            null,
            true,
            -111,
            Triple(getString(R.string.parking_confirm), R.drawable.ic_delete, confirmationActionCallback),
            Triple(getString(R.string.parking_custom_release_cancel), R.drawable.ic_cancel) {}).show()
    }

    /**
     * Gives null when the list is not loaded, the position is out of range, or the item has no
     * uuid. For example, position 3 on a two-item list gives null.
     */
    override fun getWidgetItem(position: Int): Pair<WidgetTypeJson, Any?>? =
        viewModel.listRepository.list.value?.getOrNull(position)?.uuid?.let { WidgetTypeJson.PARKING_USER_RESERVATIONS to it }


    override fun onResume() {
        super.onResume()
    }

    /**
     * The observer is registered with viewLifecycleOwner after the list and offline screens are
     * set up, so it stops when the view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListScreen(R.string.parking_user_reservations_title)
        initOfflineScreen(viewLifecycleOwner)
        observeReservationSelection()
    }

}
