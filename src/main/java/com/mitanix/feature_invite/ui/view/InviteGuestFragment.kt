/*
 * Shows the guests of an invitation as a list, with a chip per reception, a date picker,
 * description and VIP dialogs, and a bottom sheet of actions on one guest. onViewCreated installs
 * the list adapter first, then subscribes to the view model's LiveData in observeViewModel, then
 * binds the add-guests field and the chip group. Toggling a guest in the list stores it as the
 * view model's selected guest. The bottom-sheet actions and the contacts-permission callback later
 * read that guest back and cast its item to Guest. Every bottom-sheet action ends with
 * viewModel.reload().
 */
package com.mitanix.feature_invite.ui.view

import app.analytics.AnalyticsEvent
import app.analytics.InviteScreen
import app.analytics.logEventWithUser
import android.Manifest
import android.animation.LayoutTransition
import android.content.ContentProviderOperation
import android.os.Bundle
import android.provider.ContactsContract
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.feature_invite.databinding.InviteGuestBinding
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.view.DateTimePicker
import com.mitanix.baseapp.ui.view.view.OfflineScreenModuleType
import com.mitanix.baseapp.ui.view.view.OfflineScreenView
import com.mitanix.baseapp.ui.view.view.createBottomSheet
import com.mitanix.baseapp.ui.view.view.createCustomDialog
import com.mitanix.baseapp.ui.view.view.createDialog
import com.mitanix.baseapp.ui.view.view.tooltipdialog.ToolTipDialog
import app.contacts.picker.ContactAdapter
import com.mitanix.feature_invite.R
import com.mitanix.feature_invite.ui.viewmodel.InviteGuestViewModel
import app.photocapture.BottomSheetHost
import app.photocapture.OfflineScreenHost
import invitation.model.Guest
import app.link.NavItem
import app.storage.MessageNotifier
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.emptyParametersHolder
import org.koin.core.parameter.parametersOf
import app.ui.util.hasPermission
import app.ui.screen.ToolbarFragment
import app.ui.view.appendClickableSpan
import app.ui.view.createChip

class InviteGuestFragment : BaseFragment<InviteGuestBinding>(R.layout.fragment_invite_guest),
    OfflineScreenHost, ToolbarFragment, BottomSheetHost {

    /**
     * The fragment arguments Bundle becomes the view model's Koin parameter; with no arguments an
     * empty holder is passed.
     */
    override val viewModel by viewModel<InviteGuestViewModel> {
        arguments?.let { parametersOf(it) } ?: emptyParametersHolder()
    }

    override val analyticsScreen = InviteScreen.Invite

    /**
     * Passed as the adapter's fourth argument; it removes the given guest at once, without the
     * confirmation the bottom sheet's remove button goes through.
     */
    private val guestSelectListener: (Guest) -> Unit = { guest ->
        viewModel.removeGuest(guest)
    }

    /**
     * Stores the toggled NavItem as the selected guest; every bottom-sheet action reads its item
     * as a Guest.
     */
    private val guestToggleListener: (NavItem) -> Unit = { guest ->
        viewModel.setSelectedGuest(guest)
    }

    /**
     * Saves a guest as a device contact in one batch: a raw contact first, then optional name and
     * work-email rows. With both values null only the bare raw contact is inserted; with a name
     * and no email the batch has two operations.
     */
    private fun insertContact(name: String?, email: String?) {
        val ops = arrayListOf<ContentProviderOperation>()

        // This must stay at index 0: the later rows fill RAW_CONTACT_ID by back-reference to the
        // result of operation 0. The null account type and name make it a local contact with no
        // sync account.
        ops.add(
            ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build()
        )

        if (name != null) {
            ops.add(
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
                    )
                    .withValue(
                        ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                        name
                    )
                    .build()
            )
        }

        if (email != null) {
            ops.add(
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE
                    )
                    .withValue(
                        ContactsContract.CommonDataKinds.Email.DATA,
                        email
                    )
                    .withValue(
                        ContactsContract.CommonDataKinds.Email.TYPE,
                        ContactsContract.CommonDataKinds.Email.TYPE_WORK
                    )
                    .build()
            )
        }

        // Any exception from the batch is caught and reported with the failure message. The
        // success message appears only after applyBatch returns.
        try {
            requireContext().contentResolver.applyBatch(
                ContactsContract.AUTHORITY,
                ops
            )
            MessageNotifier.showStringResource(R.string.invite_contact_saved)
        } catch (e: Exception) {
            e.printStackTrace()
            MessageNotifier.showStringResource(R.string.invite_contact_save_failed)
        }
    }

    /**
     * The fragment's current view, null while it has none.
     */
    override val rootView get() = view

    override val titleResId = R.string.invite_invite_guest_title

    /**
     * Registered as a property initializer, so it exists before the fragment is created, as the
     * Activity Result API requires. On a grant it reads the selected guest again, and a null
     * selection gives a null name and email. On a denial nothing is saved.
     */
    private val contactsPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            val name = (viewModel.getSelectedGuest()?.item as Guest?)?.composeFullName()
            val email = (viewModel.getSelectedGuest()?.item as Guest?)?.email
            insertContact(name, email)
        }
    }

    override fun onResume() {
        super.onResume()
        onResumeToolbar()
    }

    /**
     * Each read of this property inflates and returns a new dialog. A button whose id is missing
     * from the layout is skipped by the safe call and gets no listener.
     */
    override val bottomSheetDialog: BottomSheetDialog get() {
        val view = layoutInflater.inflate(R.layout.bottom_sheet_guest_actions, null)
        val dialog = createBottomSheet(view)

        dialog.findViewById<TextView>(R.id.btn_edit_guest)?.setOnClickListener { onAddGuestClick(it) }
        dialog.findViewById<TextView>(R.id.btn_save_contact)?.setOnClickListener { onSaveContactClick(it) }
        dialog.findViewById<TextView>(R.id.btn_remove_guest)?.setOnClickListener { onConfirmClick(it) }
        dialog.findViewById<TextView>(R.id.btn_cancel_guest)?.setOnClickListener { onCancelClick(it) }

        return dialog
    }

    /**
     * The edited first and last name reach the view model only through the callback. reload() runs
     * right after the dialog is shown, before that callback fires.
     */
    private fun onAddGuestClick(view: View) {
        AddGuestFragment.showEditGuestDialog(
            requireActivity(),
            viewModel.getSelectedGuest()!!.item as Guest
        ) { id, firstName, lastName ->
            viewModel.updateGuest(id, firstName, lastName)
        }
        viewModel.reload()
    }

    /**
     * With WRITE_CONTACTS already granted the contact is saved here. Otherwise the launcher asks
     * for it and its callback does the saving. reload() runs in both branches without waiting for
     * the permission result.
     */
    private fun onSaveContactClick(view: View) {
        val context = requireContext()
        if (context.hasPermission(Manifest.permission.WRITE_CONTACTS)) {
            val name = (viewModel.getSelectedGuest()!!.item as Guest).composeFullName()
            val email = (viewModel.getSelectedGuest()!!.item as Guest).email
            insertContact(name, email)
        } else {
            contactsPermissionLauncher.launch(Manifest.permission.WRITE_CONTACTS)
        }
        viewModel.reload()
    }

    /**
     * Removes the selected guest; this expects a guest to have been toggled first.
     */
    private fun onConfirmClick(view: View) {
        viewModel.removeGuest(viewModel.getSelectedGuest()!!.item as Guest)
        viewModel.reload()
    }

    private fun onCancelClick(view: View) {
        viewModel.reload()
    }

    /**
     * Puts the tooltip right of the icon's left edge and above it. For an icon at window position
     * (100, 500) that is 48 by 48, x = 100 + 32 = 132 and y = 500 − 96 = 404.
     */
    private fun showTooltip(icon: ImageView, it: View) {
        val location = IntArray(2)
        icon.getLocationInWindow(location)

        ToolTipDialog(requireContext(), requireActivity(), R.style.ToolTipDialogTheme)
            .withTitle(getString(R.string.invite_tooltip_title))
            .placeAt(x = location[0] + icon.width * 2 / 3, y = location[1] - icon.height * 2)
            .setContent(getString(R.string.invite_vip_info))
            .addAnchorView(icon)
            .show()
    }

    private fun bindClickListeners() {
        view?.findViewById<TextView>(R.id.txt_add_guests)?.setOnClickListener { onFieldClick(it) }
        // Each change in the checked chips passes the group and the checked ids to onChipChecked.
        view?.findViewById<ChipGroup>(R.id.chip_group_receptions)?.setOnCheckedStateChangeListener { group, checkedIds ->

            onChipChecked(group, checkedIds)

        }
    }

    /**
     * The field is looked up again rather than using the clicked view, and it is handed to
     * navigation as the shared element.
     */
    private fun onFieldClick(view: View) {
        val mNameEt: TextView? = this.view?.findViewById(R.id.txt_add_guests)
        viewModel.navigateWithSharedElements(listOf(mNameEt!!))
    }

    private fun onChipChecked(chipGroup: ChipGroup, checkedIds: List<Int>) {
        // Only the first checked id counts. Chips are matched by tag against reception uuids, so
        // the tag read here is a uuid.
        val checkedId = checkedIds.first()
        val checkedChip = chipGroup.findViewById<Chip?>(checkedId)
        val tag = checkedChip?.tag as? String
        // A missing or non-String tag leaves searchQuery unchanged.
        if (tag != null) {
            viewModel.searchQuery.value = tag
        }
    }

    private fun observeViewModel() {
        // Configure picker with data from ViewModel
        val picker = view?.findViewById<DateTimePicker>(R.id.date_time_picker)
        // The picker is set up once per view, for a single day, and show-only mode makes neither
        // the dates nor the times clickable.
        picker?.configure(
            selectedDateDataSource = viewModel.dateRange,
            fetchingDataSource = null,
            isMultiDayAllowed = false,
            isTimeClickable = !viewModel.isShowOnly,
            isDateClickable = !viewModel.isShowOnly
        )

        viewModel.guestList.observe(viewLifecycleOwner) { guestList ->
            (view?.findViewById<RecyclerView>(R.id.recycler_view_guests)?.adapter as ContactAdapter).submitItems(guestList)
        }

        // The chips are rebuilt from scratch on each emission, so a null list leaves the group
        // empty. After the rebuild, the chip whose tag equals the current searchQuery is checked
        // again, so the selection survives the refresh.
        viewModel.invitationList.observe(viewLifecycleOwner) {

            view ?.findViewById<ChipGroup>(R.id.chip_group_receptions)?.removeAllViews()
            it?.forEach { reception ->

                view?.findViewById<ChipGroup>(R.id.chip_group_receptions)?.let { group ->
                    group.addView(
                        createChip(
                            requireContext(),
                            reception.uuid,
                            reception.name
                        )
                    )
                }
            }
            // selection
            it?.find { reception -> reception.uuid == viewModel.searchQuery.value }?.let { found ->
                    val chip = view
                        ?.findViewById<ChipGroup>(R.id.chip_group_receptions)
                        ?.children
                        ?.find { view -> view.tag == found.uuid } as? Chip

                    chip?.isChecked = true
                }
            // Every child was added through createChip, which is why the cast to Chip holds. In
            // show-only mode none of them can be checked.
            view?.findViewById<ChipGroup>(R.id.chip_group_receptions)?.let { group ->
                group.children.forEach { children ->
                    (children as Chip).isCheckable = !viewModel.isShowOnly
                }
            }
        }

        // Show-only mode takes priority for the title. Otherwise a non-null invitation gives the
        // selected-invitation title, and null gives the default one. Guests can be picked only
        // while no invitation is selected.
        viewModel.selectedInvitation.observe(viewLifecycleOwner) {
                view?.findViewById<CollapsingToolbarLayout>(R.id.collapsing_bar)?.let { toolbarLayout ->
                toolbarLayout.title = getString(
                    when {
                        viewModel.isShowOnly -> R.string.invite_show_only_title
                        it != null -> R.string.invite_selected_invitation_title
                        else -> R.string.invite_invite_guest_title
                    }
                )
            }
            (view ?.findViewById<RecyclerView>(R.id.recycler_view_guests)?.adapter as ContactAdapter)
                .pickable = viewModel.selectedInvitation.value == null
        }

        // Only the value false, together with canManageInvites, opens the dialog; null or true
        // falls to the short text.
        viewModel.descriptionRead.observe(viewLifecycleOwner) {
                if (it == false && viewModel.canManageInvites) {
                view?.findViewById<TextView>(R.id.txt_description)?.text =
                    null
                requireActivity().createDialog(
                    null,
                    getString(R.string.invite_description_with_email, BuildingConfig.invitationEmail),
                    true,
                    secondButton = Triple(
                        getString(R.string.invite_description_dialog_button),
                        R.drawable.ic_confirm,
                        { viewModel.markDescriptionRead() }
                    )
                ).apply {
                    // Dismissing the dialog in any way also marks the description read, not only
                    // the confirm button.
                    setOnDismissListener { viewModel.markDescriptionRead() }
                    show()
                }
            } else {
                // The short description ends with a "read more" span. Tapping it swaps in the full
                // text with the invitation email.
                view?.findViewById<TextView>(R.id.txt_description)?.let { descriptionTextView ->
                    descriptionTextView.setText(R.string.invite_description_short)

                    descriptionTextView.appendClickableSpan(getString(R.string.invite_read_more)) {
                        descriptionTextView.text = getString(
                            R.string.invite_description_with_email,
                            BuildingConfig.invitationEmail
                        )
                    }
                }
            }
        }

        viewModel.allAsVips.observe(viewLifecycleOwner) {
                // Infix "and" does not short-circuit, so canManageInvites is read on every
                // emission. A null vipDialogSeen counts as not false, so no dialog is shown.
                if ((it?.value == true) and (viewModel.vipDialogSeen.value == false) and viewModel.canManageInvites) {
                // The dialog's only button marks the VIP dialog as seen before closing it. Until
                // that happens, later true emissions can show the dialog again.
                requireContext().createCustomDialog(
                    null,
                    getString(R.string.invite_vip_info),
                    false,
                    negative = Triple(
                        getString(R.string.invite_vip_dialog_button),
                        R.drawable.ic_confirm,
                        { dialog ->
                            viewModel.markVipDialogSeen(); dialog?.dismiss()
                        }
                    )
                ).show()
            }
        }

        // Every app-state emission logs a screen view. For example, ANONYMOUS or a null state
        // gives the NotLoggedIn name, and SIGNED_IN gives the Invite name. As a when expression
        // over the enum with no else, it has to name every AuthState value.
        viewModel.appState.observe(viewLifecycleOwner) {
                analytics.logEventWithUser(
                AnalyticsEvent.ScreenView,
                analyticsScreen,
                bundleOf(
                    "screen_class" to when (it?.authState) {
                        null, AuthState.DEFAULT, AuthState.ANONYMOUS -> InviteScreen.NotLoggedIn.screenName
                        AuthState.MANUAL_VERIFICATION_WAITING,
                        AuthState.NOT_VERIFIED,
                        AuthState.MANUAL_VERIFICATION_REQUIRED -> InviteScreen.NotVerified.screenName

                        AuthState.VERIFIED, AuthState.SIGNED_IN -> InviteScreen.Invite.screenName
                    }
                )
            )
        }
    }

    /**
     * The adapter is set before observeViewModel, because the guestList and selectedInvitation
     * observers cast the list's adapter to ContactAdapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        onViewCreatedToolbar(view)

        bindVisibility(
            viewModel.loadingState,
            viewLifecycleOwner
        )

        // The offline click opens the invite flow, and retry opens the guest flow.
        initOfflineScreen(
            owner = viewLifecycleOwner,
            screenType = OfflineScreenView.ScreenType.ALL_TYPE_OF_SCREENS,
            moduleType = OfflineScreenModuleType.INVITATIONS,
            isOffline = true,
            onOfflineClick = { viewModel.openInviteFlow() },
            onRetryAction = { viewModel.openGuestFlow() }
        )

        // takeUnless gives null listeners in show-only mode, so rows react to neither toggling nor
        // removal. isShowOnly is read once, when the adapter is built.
        view.findViewById<RecyclerView>(R.id.recycler_view_guests)
            .adapter = ContactAdapter(
            guestToggleListener.takeUnless { viewModel.isShowOnly },
            false,
            false,
            guestSelectListener.takeUnless { viewModel.isShowOnly }
        )

        observeViewModel()
        bindClickListeners()

        // Animate layout changes inside the container
        view.findViewById<LinearLayout>(R.id.transition_container).apply {
            // CHANGING also animates children that change size, not only views being added or
            // removed.
            layoutTransition = LayoutTransition().apply {
                enableTransitionType(LayoutTransition.CHANGING)
            }
        }

        // The tooltip anchors to this same icon, and its window position is read at each click.
        val descriptionIcon = view.findViewById<ImageView>(R.id.img_info)!!

        descriptionIcon.setOnClickListener { clicked ->
            showTooltip(descriptionIcon, clicked)
        }
    }
}
