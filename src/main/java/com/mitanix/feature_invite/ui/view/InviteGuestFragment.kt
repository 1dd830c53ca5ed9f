package com.mitanix.feature_invite.ui.view

import app.analytics.AnalyticsScreen
import analytics.AnalyticsUser
import analytics.logEventWithUser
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
import binding.InviteGuestBinding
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
import com.mitanix.feature_invite.ui.adapter.GuestAdapter
import com.mitanix.feature_invite.ui.viewmodel.InviteGuestViewModel
import app.photocapture.BottomSheetHost
import app.photocapture.OfflineScreenHost
import invitation.model.Guest
import app.link.NavItem
import app.storage.MessageNotifier
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.emptyParametersHolder
import org.koin.core.parameter.parametersOf
import permission.hasPermission
import res.ContactDrawables
import res.ContactLayouts
import res.ContactStrings
import res.ContactViewIds
import res.ToolTipStyles
import app.ui.screen.ToolbarFragment
import tracking.AnalyticsEvent
import views.appendClickableSpan
import views.createChip

class InviteGuestFragment : BaseFragment<InviteGuestBinding>(ContactLayouts.inviteGuestFragment),
    OfflineScreenHost, ToolbarFragment, BottomSheetHost {

    /**
     * Fragment arguments become the Koin parameter for the view model. With no arguments, an empty
     * holder is passed.
     */
    override val viewModel by viewModel<InviteGuestViewModel> {
        arguments?.let { parametersOf(it) } ?: emptyParametersHolder()
    }

    private val analyticsTracker = AnalyticsEvent.Verified

    override val screenConfig: AnalyticsScreen
        get() = analyticsTracker

    private val guestSelectListener: (Guest) -> Unit = { guest ->
        viewModel.removeGuest(guest)
    }

    /**
     * Stores the tapped item in selectedGuest. The bottom sheet actions read it with !!, so they
     * assume this ran first.
     */
    private val guestToggleListener: (NavItem) -> Unit = { guest ->
        viewModel.setSelectedGuest(guest)
        viewModel.onPause()
    }

    private fun insertContact(name: String?, email: String?) {
        val ops = arrayListOf<ContentProviderOperation>()

        // This raw contact row must stay first in ops, because the data rows below point back to
        // it by index 0. Null account type and name make it a device-local contact.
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

        // applyBatch sends every operation in one call. Any exception from it is caught here and
        // reported to the user, not thrown on.
        try {
            requireContext().contentResolver.applyBatch(
                ContactsContract.AUTHORITY,
                ops
            )
            MessageNotifier.showStringResource(ContactStrings.contactSaved)
        } catch (e: Exception) {
            e.printStackTrace()
            MessageNotifier.showStringResource(ContactStrings.contactSaveFailed)
        }
    }

    /**
     * lazy keeps whatever view was present on first access and never reads it again.
     */
    private val rootViewLazy by lazy { view }

    override val titleResId = ContactStrings.inviteGuestTitle

    /**
     * Registered as a property initializer so the launcher exists before the fragment is started.
     * selectedGuest is read when the result arrives. If it is null by then, name and email are
     * null and only the raw contact row is inserted.
     */
    private val contactsPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            val name = (viewModel.selectedGuest?.item as Guest?)?.composeFullName()
            val email = (viewModel.selectedGuest?.item as Guest?)?.email
            insertContact(name, email)
        }
    }

    override fun getRootView(): View? = rootViewLazy

    override fun onResume() {
        super.onResume()
        onResumeToolbar(this)
    }

    override fun getBottomSheetDialog(): BottomSheetDialog {
        val view = layoutInflater.inflate(ContactLayouts.guestOptionsSheet, null)
        val dialog = createBottomSheet(view)

        dialog.findViewById<TextView>(ContactViewIds.editGuestButton)?.setOnClickListener { onAddGuestClick(it) }
        dialog.findViewById<TextView>(ContactViewIds.saveContactButton)?.setOnClickListener { onSaveContactClick(it) }
        dialog.findViewById<TextView>(ContactViewIds.removeGuestButton)?.setOnClickListener { onConfirmClick(it) }
        dialog.findViewById<TextView>(ContactViewIds.cancelButton)?.setOnClickListener { onCancelClick(it) }

        return dialog
    }

    private fun onAddGuestClick(view: View) {
        // The cast to Guest throws if the selected item is not a Guest.
        AddGuestFragment.show(
            requireActivity(),
            viewModel.selectedGuest!!.item as Guest
        ) { firstName, lastName, email ->
            viewModel.updateGuest(firstName, lastName, email)
        }
        // reload() runs right after the dialog is shown, not after updateGuest.
        viewModel.reload()
    }

    private fun onSaveContactClick(view: View) {
        val context = requireContext()
        // Without WRITE_CONTACTS, the insert happens later in contactsPermissionLauncher's
        // callback, and only if permission is granted.
        if (context.hasPermission(Manifest.permission.WRITE_CONTACTS)) {
            val name = (viewModel.selectedGuest!!.item as Guest).composeFullName()
            val email = (viewModel.selectedGuest!!.item as Guest).email
            insertContact(name, email)
        } else {
            contactsPermissionLauncher.launch(Manifest.permission.WRITE_CONTACTS)
        }
        viewModel.reload()
    }

    private fun onConfirmClick(view: View) {
        viewModel.removeGuest(viewModel.selectedGuest!!.item as Guest)
        viewModel.reload()
    }

    private fun onCancelClick(view: View) {
        viewModel.reload()
    }

    private fun showTooltip(icon: ImageView, it: View) {
        val location = IntArray(2)
        icon.getLocationInWindow(location)

        ToolTipDialog(requireContext(), requireActivity(), ToolTipStyles.STYLE)
            .withTitle(getString(ContactStrings.tooltipTitle))
            .placeAt(x = location[0] + icon.width * 2 / 3, y = location[1] - icon.height * 2)
            .setContent(getString(ContactStrings.vipInfo))
            .addAnchorView(icon)
            .show()
    }

    private fun bindClickListeners() {
        view?.findViewById<TextView>(ContactViewIds.nameField)?.setOnClickListener { onFieldClick(it) }
        view?.findViewById<ChipGroup>(ContactViewIds.receptionChips)?.setOnCheckedStateChangeListener { group, checkedIds ->

            onChipChecked(group, checkedIds)

        }
    }

    private fun onFieldClick(view: View) {
        val mNameEt: TextView? = this.view?.findViewById(ContactViewIds.nameField)
        viewModel.navigateWithSharedElements(listOf(mNameEt!!))
    }

    private fun onChipChecked(chipGroup: ChipGroup, checkedIds: List<Int>) {
        // Expects at least one checked id, since first() throws on an empty list. Chips whose tag
        // is not a String leave searchQuery unchanged.
        val checkedId = checkedIds.first()
        val checkedChip = chipGroup.findViewById<Chip?>(checkedId)
        val tag = checkedChip?.tag as? String
        if (tag != null) {
            viewModel.searchQuery.value = tag
        }
    }

    private fun observeViewModel() {
        // Configure picker with data from ViewModel
        val picker = view?.findViewById<DateTimePicker>(ContactViewIds.dateTimePicker)
        picker?.configure(
            dateRange = viewModel.dateRange,
            dateTimeCallback = null,
            showTime = false,
            editableDate = !viewModel.isShowOnly,
            editableTime = !viewModel.isShowOnly
        )

        viewModel.guestList.observe(viewLifecycleOwner) { guestList ->
            (view?.findViewById<RecyclerView>(ContactViewIds.guestList)?.adapter as GuestAdapter).setItems(guestList)
        }

        viewModel.invitationList.observe(viewLifecycleOwner) {

            // Chips are cleared before re-adding, so each emission rebuilds the group without
            // duplicates.
            view ?.findViewById<ChipGroup>(ContactViewIds.receptionChips)?.removeAllViews()
            it?.forEach { reception ->

                view?.findViewById<ChipGroup>(ContactViewIds.receptionChips)?.let { group ->
                    group.addView(
                        createChip(
                            requireContext(),
                            reception.receptionId,
                            reception.title
                        )
                    )
                }
            }
            // selection
            it?.find { reception -> reception.receptionId == viewModel.searchQuery.value }?.let { found ->
                    val chip = view
                        ?.findViewById<ChipGroup>(ContactViewIds.receptionChips)
                        ?.children
                        ?.find { view -> view.tag == found.receptionId } as? Chip

                    chip?.isChecked = true
                }
            // Every child is cast to Chip. In show-only mode no chip can be checked by the user.
            view?.findViewById<ChipGroup>(ContactViewIds.receptionChips)?.let { group ->
                group.children.forEach { children ->
                    (children as Chip).isCheckable = !viewModel.isShowOnly
                }
            }
        }

        viewModel.selectedInvitation.observe(viewLifecycleOwner) {
                view?.findViewById<CollapsingToolbarLayout>(ContactViewIds.collapsingToolbar)?.let { toolbarLayout ->
                toolbarLayout.title = getString(
                    when {
                        // Show-only takes precedence over a selected invitation for the title.
                        viewModel.isShowOnly -> ContactStrings.showOnlyTitle
                        it != null -> ContactStrings.selectedInvitationTitle
                        else -> ContactStrings.inviteGuestTitle
                    }
                )
            }
            (view ?.findViewById<RecyclerView>(ContactViewIds.guestList)?.adapter as GuestAdapter)
                .setPickable(viewModel.selectedInvitation.value == null)
        }

        viewModel.descriptionReadState.observe(viewLifecycleOwner) {
                // Only an explicit false opens the dialog. Null falls to the short text with its
                // "read more" span.
                if (it == false && viewModel.canManageInvitesNow()) {
                view?.findViewById<TextView>(ContactViewIds.descriptionText)?.text =
                    null
                requireActivity().createDialog(
                    null,
                    getString(ContactStrings.descriptionWithEmail, BuildingConfig.invitationEmail2),
                    true,
                    negative = Triple(
                        getString(ContactStrings.descriptionDialogButton),
                        ContactDrawables.buttonIcon,
                        { viewModel.markDescriptionRead() }
                    )
                ).apply {
                    // Both the button and closing the dialog mark the description as read, so any
                    // dismissal records it.
                    setOnCloseListener { viewModel.markDescriptionRead() }
                    show()
                }
            } else {
                view?.findViewById<TextView>(ContactViewIds.descriptionText)?.let { descriptionTextView ->
                    descriptionTextView.setText(ContactStrings.descriptionShort)

                    descriptionTextView.appendClickableSpan(getString(ContactStrings.readMore)) {
                        descriptionTextView.text = getString(
                            ContactStrings.descriptionWithEmail,
                            BuildingConfig.invitationEmail2
                        )
                    }
                }
            }
        }

        viewModel.allAsVips.observe(viewLifecycleOwner) {
                // Infix "and" does not short-circuit, so canManageInvitesNow() runs on every
                // emission. A null vipDialogSeenState counts as not false, so no dialog is shown.
                if ((it?.value == true) and (viewModel.vipDialogSeenState.value == false) and viewModel.canManageInvitesNow()) {
                requireContext().createCustomDialog(
                    null,
                    getString(ContactStrings.vipInfo),
                    false,
                    negative = Triple(
                        getString(ContactStrings.vipDialogButton),
                        ContactDrawables.buttonIcon,
                        { dialog ->
                            viewModel.markVipDialogSeen(); dialog?.dismiss()
                        }
                    )
                ).show()
            }
        }

        viewModel.appState.observe(viewLifecycleOwner) {
                firebaseAnalytics.logEventWithUser(
                AnalyticsUser,
                screenConfig,
                bundleOf(
                    "screen_class" to when (it.authState) {
                        AuthState.DEFAULT, AuthState.ANONYMOUS -> AnalyticsEvent.Guest.eventName
                        AuthState.MANUAL_VERIFICATION_WAITING,
                        AuthState.NOT_VERIFIED,
                        AuthState.MANUAL_VERIFICATION_REQUIRED -> AnalyticsEvent.Unverified.eventName

                        AuthState.VERIFIED, AuthState.SIGNED_IN -> AnalyticsEvent.Verified.eventName
                    }
                )
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        onViewCreatedToolbar(this@InviteGuestFragment, view)

        bindOfflineState(
            viewModel.loadingState,
            viewLifecycleOwner
        )

        initOfflineScreen(
            viewLifecycleOwner = viewLifecycleOwner,
            screenType = OfflineScreenView.ScreenType.ALL_TYPE_OF_SCREENS,
            moduleType = OfflineScreenModuleType.INVITATIONS,
            backupMode = true,
            onDataListener = { viewModel.openInviteFlow() },
            onCacheListener = { viewModel.openGuestFlow() }
        )

        // In show-only mode both listeners become null, so rows can neither be toggled nor
        // removed.
        view.findViewById<RecyclerView>(ContactViewIds.guestList)
            .adapter = GuestAdapter(
            guestToggleListener.takeUnless { viewModel.isShowOnly },
            false,
            false,
            guestSelectListener.takeUnless { viewModel.isShowOnly }
        )

        // The observers cast the guest list adapter with a non-null "as GuestAdapter", so the
        // adapter must be set (above) before observing starts.
        observeViewModel()
        bindClickListeners()

        // Animate layout changes inside the container
        view.findViewById<LinearLayout>(ContactViewIds.transitionContainer).apply {
            // CHANGING also animates size changes of the container's children, not only additions
            // and removals.
            layoutTransition = LayoutTransition().apply {
                enableTransitionType(LayoutTransition.CHANGING)
            }
        }

        // The layout must contain infoIcon, otherwise this throws.
        val descriptionIcon = view.findViewById<ImageView>(ContactViewIds.infoIcon)!!

        descriptionIcon.setOnClickListener { clicked ->
            showTooltip(descriptionIcon, clicked)
        }
    }
}
