package com.mitanix.feature_profile.ui.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import snackbar.Snackbar2
import app.analytics.AnalyticsScreen
import app.photocapture.BottomSheetHost
import views.setVisibility
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.fragment.ListScreen
import com.mitanix.baseapp.ui.view.view.createBottomSheet
import com.mitanix.baseapp.ui.view.view.createDialog
import com.mitanix.baseapp.ui.view.view.setViewsEnabled
import com.mitanix.component_invite.domain.entity.GuestStatusType
import com.mitanix.feature_profile.ui.viewmodel.MyInvitationListViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import profile.adapter.MyInvitationListAdapter
import profile.adapter.MyInvitationListAdapter.InvitationAdapterItem.InvitationItem
import ui.LayoutRes
import ui.Icons
import ui.R
import ui.StringResources
import binding.ListBinding
import screens.ScreenDefaults

class MyInvitationListFragment: BaseFragment<ListBinding>(LayoutRes.fragmentMyInvitationList), ListScreen, BottomSheetHost {

    override val viewModel : MyInvitationListViewModel by viewModel {
        // Fragment arguments, when present, go to the view model as its only parameter. Otherwise
        // it gets an empty parameter list.
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }

    /**
     * Lazy keeps its first result, including null, so the first read must happen after the view
     * exists.
     */
    override val rootView: View? by lazy {
        view
    }

    override val screenHelper: Snackbar2 by lazy {
        createHelper(this)
    }

    override val adapter by lazy {
        MyInvitationListAdapter {
            viewModel.bindItem(it)
        }
    }

    override val navigation: AnalyticsScreen
        get() = ScreenDefaults.Default

    private var interactive = false

    private lateinit var bottomSheetDialog: BottomSheetDialog

    override fun createBottomSheetDialog(): BottomSheetDialog {
        val customView = layoutInflater.inflate(LayoutRes.bottomSheetInvitationActions, null)

        val dialog = createBottomSheet(
            fragment = this,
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
        // updateButtons reads this lateinit field, so the sheet must be created before
        // loadingState first emits, or the read throws.
        bottomSheetDialog = dialog
        return dialog
    }

    // ----------------------
    // Event click
    // ----------------------

    private fun onEditClick(view: View) {
        viewModel.openInvitation()
    }

    private fun onCancelClick(view: View) {
        viewModel.resendInvitation()
    }

    private fun onResendClick(view: View) {
        viewModel.openInvitationWithFlag()
    }

    private fun showConfirmDialog(view: View) {
        requireActivity().createDialog(
            getString(StringResources.deleteInvitationTitle),
            null,
            true,
            -111,
            Triple(
                getString(StringResources.confirm),
                Icons.iconConfirm,
                {
                    viewModel.deleteInvitation()
                }
            ),
            Triple(
                getString(StringResources.cancel),
                Icons.iconCancel,
                {}
            )
        ).show()
    }

    private fun onShareClick(view: View){
        viewModel.reload()
    }

    private fun updateButtons(
        isLoading: Boolean,
        status: GuestStatusType
    ) {

        // Actions are enabled unless isLoading is set
        setViewsEnabled(
            this.bottomSheetDialog,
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
                        ?.schedule?.isEditable ?: true
                )
            view.setVisibility(eligibleEdit)
        }

        // Button - Cancel (scheduled)
        this.bottomSheetDialog.findViewById<TextView>(R.id.actionCancel)?.let { view ->
            val eligibleCancel = (status == GuestStatusType.SCHEDULED)
            view.setVisibility(eligibleCancel)
        }

        // Button - Resend (not scheduled)
        this.bottomSheetDialog.findViewById<TextView>(R.id.actionResend)?.let { view ->
            val eligibleCancel = (status != GuestStatusType.SCHEDULED)
            view.setVisibility(eligibleCancel)
        }
    }

    private fun observeStatus() {
        // Observe Loading status
        viewModel.loadingState.observe(viewLifecycleOwner) { isLoading ->

            val eligibleEdit = (viewModel.selectedItem?.item as InvitationItem?)
                ?.invitationItem?.dateInterval
                ?.dateTime != null

            // With no selection or an empty guest list, the status falls back to SCHEDULED, so
            // Edit and Cancel can show and Resend stays hidden.
            val status = (viewModel.selectedItem?.item as InvitationItem?)
                ?.invitationItem?.guests
                ?.firstOrNull()
                ?.status ?: GuestStatusType.SCHEDULED

            // The flag passed as isLoading is derived from the selected item, not from the
            // observed value: actions are disabled whenever the selection has no dateTime. The
            // emission only triggers a re-check.
            updateButtons(
                !eligibleEdit,
                status
            )
        }
    }

    override fun setInteractive(interactive: Boolean) {
        this.interactive = interactive
    }

    override fun isInteractive(): Boolean {
        return interactive
    }

    override fun getWidgetRoute(itemPosition: Int): Pair<WidgetTypeJson, Long?>? {

        val invitation = viewModel.listRepository.list.value?.getOrNull(itemPosition)
        // Returns null when the position is out of range or the list has no value yet, because
        // getOrNull does not throw.
        val invitationId = invitation?.id?.toLong()
        return invitationId?.let { WidgetTypeJson.INVITATIONS to it}
    }

    override fun onResume() {
        super.onResume()
        // Binding repeats on every resume, not only on the first one.
        bindFragment(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set Screen Title
        setScreenTitle(StringResources.myInvitationsTitle)

        // Observer : Loading status
        observeLiveData(viewModel.loadingState, viewLifecycleOwner)

        // Offline Screen
        viewLifecycleOwner.initOfflineScreen(isLoadingFlag = true)

        // This runs after the generic loadingState observer, so both react to the same emissions.
        observeStatus()
    }

}
