/*
 * Shows the user's invitations as a list screen and offers per-invitation actions in a bottom
 * sheet. Tapping a list item wraps it in a ViewItem and selects it in the Koin-provided view
 * model, which receives the fragment arguments. Every loadingState emission reads that selected
 * item again and sets which sheet actions are enabled and visible. The sheet actions forward to
 * view model calls, and deleting goes through a confirmation dialog first. The ListScreen and
 * BottomSheetHost overrides supply the adapter, progress view model, skeleton screen, snackbar
 * flag, widget mapping and sheet.
 */
package com.mitanix.feature_profile.ui.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ethanhua.skeleton.SkeletonScreen
import app.analytics.AnalyticsScreen
import app.analytics.ProfileScreens
import app.photocapture.BottomSheetHost
import app.ui.util.setVisible
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.fragment.ListScreen
import com.mitanix.baseapp.ui.view.view.createBottomSheet
import com.mitanix.baseapp.ui.view.view.createDialog
import com.mitanix.baseapp.ui.view.view.setViewsEnabled
import com.mitanix.baseapp.ui.view.view.ViewItem
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_invite.domain.entity.GuestStatusType
import com.mitanix.feature_profile.ui.viewmodel.MyInvitationListViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import profile.adapter.MyInvitationListAdapter
import profile.adapter.MyInvitationListAdapter.InvitationAdapterItem.InvitationItem
import com.mitanix.feature_profile.R
import com.mitanix.feature_profile.databinding.ListBinding

class MyInvitationListFragment: BaseFragment<ListBinding>(R.layout.fragment_my_invitation_list), ListScreen, BottomSheetHost {

    override val viewModel : MyInvitationListViewModel by viewModel {
        // Passes the arguments bundle as the single injection parameter when present, otherwise no
        // parameters.
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }

    /**
     * Returns the current view on each read, so it follows the view when it is recreated.
     */
    override val rootView: View?
        get() = view

    /**
     * Built on first access, through getSnackbar2.
     */
    private val screenHelper: SkeletonScreen by lazy {
        createSnackbar()
    }

    private val adapter by lazy {
        MyInvitationListAdapter {
            viewModel.selectItem(ViewItem(it))
        }
    }

    override val analyticsScreen: AnalyticsScreen
        get() = ProfileScreens.MyInvitationList

    /**
     * Backs setSnackbarShown and isSnackbarShown and starts as false.
     */
    private var interactive = false

    /**
     * Lazy, so the sheet and its click listeners are built once per fragment instance, on first
     * access.
     */
    override val bottomSheetDialog: BottomSheetDialog by lazy { createBottomSheetDialog() }

    override fun getLoadMoreAdapter() = adapter
    override fun getProgressViewModel(): ProgressViewModel = viewModel
    override fun getSnackbar2(): SkeletonScreen = screenHelper

    private fun createBottomSheetDialog(): BottomSheetDialog {
        // Inflated without a parent because createBottomSheet receives it as the content view.
        val customView = layoutInflater.inflate(R.layout.bottom_sheet_invitation_actions, null)

        val dialog = createBottomSheet(
            contentView = customView
        )

        // Click listeners of the sheet actions
        dialog.findViewById<TextView>(R.id.actionEdit)?.setOnClickListener {
            onEditClick(it)
        }
        dialog.findViewById<TextView>(R.id.actionCancel)?.setOnClickListener {
            onCancelClick(it)
        }
        dialog.findViewById<TextView>(R.id.actionResend)?.setOnClickListener {
            onResendClick(it)
        }
        dialog.findViewById<TextView>(R.id.actionDelete)?.setOnClickListener {
            showConfirmDialog(it)
        }
        dialog.findViewById<TextView>(R.id.actionShare)?.setOnClickListener {
            onShareClick(it)
        }
        return dialog
    }

    // ----------------------
    // Event click
    // ----------------------

    private fun onEditClick(view: View) {
        viewModel.openInvitation()
    }

    /**
     * Cancel deletes straight away through the same call that the Delete action reaches only after
     * confirmation.
     */
    private fun onCancelClick(view: View) {
        viewModel.deleteInvitation()
    }

    private fun onResendClick(view: View) {
        viewModel.openInvitationWithFlag()
    }

    /**
     * Each Triple holds a button label, an icon and an action; only the confirm action calls
     * deleteInvitation, and the cancel action is empty.
     */
    private fun showConfirmDialog(view: View) {
        requireActivity().createDialog(
            getString(R.string.delete_invitation_title),
            null,
            true,
            -111,
            Triple(
                getString(R.string.invitation_confirm),
                R.drawable.ic_confirm,
                {
                    viewModel.deleteInvitation()
                }
            ),
            Triple(
                getString(R.string.invitation_cancel),
                R.drawable.ic_cancel,
                {}
            )
        ).show()
    }

    private fun onShareClick(view: View){
        viewModel.reload()
    }

    /**
     * Edit, Cancel and Delete are disabled while isLoading is true; Resend and Share are not in
     * the list, so this leaves their enabled state unchanged. Edit shows only when the status is
     * SCHEDULED, isWithinInterval() is false, and the date interval is after now or missing. For
     * example, SCHEDULED, false and no selected interval give a visible Edit.
     */
    private fun updateButtons(
        isLoading: Boolean,
        status: GuestStatusType
    ) {

        // Actions are enabled unless isLoading is set
        this.bottomSheetDialog.setViewsEnabled(
            !isLoading,
            listOf(
                R.id.actionEdit,
                R.id.actionCancel,
                R.id.actionDelete
            )
        )

        // Button - Edit (scheduled)
        this.bottomSheetDialog.findViewById<TextView>(R.id.actionEdit)?.let { view ->
            val eligibleEdit = (status == GuestStatusType.SCHEDULED)
                .and(viewModel.isWithinInterval() == false)
                .and(
                    (viewModel.selectedItem?.item as InvitationItem?)
                        ?.invitationItem?.dateInterval
                        ?.isAfterNow ?: true
                )
            view.setVisible(eligibleEdit)
        }

        // Button - Cancel (scheduled)
        this.bottomSheetDialog.findViewById<TextView>(R.id.actionCancel)?.let { view ->
            val eligibleCancel = (status == GuestStatusType.SCHEDULED)
            // Cancel and Resend cover opposite statuses, so exactly one of them is visible for any
            // status.
            view.setVisible(eligibleCancel)
        }

        // Button - Resend (not scheduled)
        this.bottomSheetDialog.findViewById<TextView>(R.id.actionResend)?.let { view ->
            val eligibleCancel = (status != GuestStatusType.SCHEDULED)
            view.setVisible(eligibleCancel)
        }
    }

    /**
     * The emitted isLoading value is not used. The flag passed on is true when the selected item
     * has no interval start. With no selection, start is null, so Edit, Cancel and Delete get
     * disabled and the status falls back to SCHEDULED.
     */
    private fun observeStatus() {
        // Observe Loading status
        viewModel.loadingState.observe(viewLifecycleOwner) { isLoading ->

            val eligibleEdit = (viewModel.selectedItem?.item as InvitationItem?)
                ?.invitationItem?.dateInterval
                ?.start != null

            // Uses the first guest's status, and falls back to SCHEDULED when nothing is selected
            // or there are no guests.
            val status = (viewModel.selectedItem?.item as InvitationItem?)
                ?.invitationItem?.guests
                ?.firstOrNull()
                ?.status ?: GuestStatusType.SCHEDULED

            updateButtons(
                !eligibleEdit,
                status
            )
        }
    }

    override fun setSnackbarShown(interactive: Boolean) {
        this.interactive = interactive
    }

    override fun isSnackbarShown(): Boolean {
        return interactive
    }

    /**
     * Returns null when the list is not loaded, the position is out of range or the id is null.
     * Otherwise it returns the INVITATIONS type with the id converted by toLong.
     */
    override fun getWidgetItem(itemPosition: Int): Pair<WidgetTypeJson, Any?>? {

        val invitation = viewModel.listRepository.list.value?.getOrNull(itemPosition)
        val invitationId = invitation?.id?.toLong()
        return invitationId?.let { WidgetTypeJson.INVITATIONS to it}
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The qualified super explicitly selects BaseFragment's implementation among the
        // supertypes.
        super<BaseFragment>.onViewCreated(view, savedInstanceState)

        // Set Screen Title
        initListScreen(R.string.my_invitations_title)

        // Observer : Loading status
        bindVisibility(viewModel.loadingState, viewLifecycleOwner)

        // Offline Screen
        initOfflineScreen(viewLifecycleOwner, isOffline = true)

        // Observes with viewLifecycleOwner, so the observer is removed when the view is destroyed
        // and added again for each new view.
        observeStatus()
    }

}
