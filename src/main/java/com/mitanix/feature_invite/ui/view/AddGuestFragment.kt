/*
 * Shows a screen for adding guests from the phone's contacts, from a list of recent guests, or by
 * typing an e-mail address, and hands each chosen Guest to AddGuestViewModel. The view model's
 * selectedGuests value is used as a permission flag: a touch on the contacts field opens the
 * system contact picker when it is true and asks for READ_CONTACTS otherwise. A picked contact is
 * read through the content resolver, and its e-mail comes from a second query. When the contact
 * has no e-mail, a dialog asks for one. The fragment observes searchResults to redraw the
 * selected-guest chips and recentGuests to fill the recents list, and each chip can open a shared
 * edit dialog.
 */
package com.mitanix.feature_invite.ui.view

import app.analytics.InviteScreen
import android.Manifest
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.text.InputType
import android.util.Patterns
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.launch
import app.ui.view.createEditableChip
import com.google.android.material.textfield.TextInputEditText
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.view.CustomDialog
import com.mitanix.baseapp.ui.view.view.createCustomDialog
import com.mitanix.baseapp.ui.view.view.createTextInputField
import app.contacts.picker.ContactAdapter
import com.mitanix.feature_invite.R
import com.mitanix.feature_invite.ui.viewmodel.AddGuestViewModel
import com.mitanix.feature_invite.databinding.AddGuestBinding
import app.ui.util.applySharedElementTransition
import app.ui.util.hasPermission
import app.ui.util.setVisible
import invitation.model.Guest
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.ui.screen.ToolbarFragment
import java.util.Locale
import java.util.Timer

class AddGuestFragment :
    BaseFragment<AddGuestBinding>(R.layout.fragment_add_guest), ToolbarFragment {

    /**
     * The fragment's arguments bundle, when present, is passed to the view model's factory as its
     * single parameter. Without arguments, an empty parameter list is passed instead.
     */
    private val viewModelLazy = viewModel<AddGuestViewModel> {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }
    override val analyticsScreen = InviteScreen.AddGuest
    override val viewModel: AddGuestViewModel
        get() = viewModelLazy.value

    override val titleResId: Int? = R.string.invite_add_guest_title

    /**
     * Stays false until the first onResume, so that onResume can tell the first display from a
     * later return to the screen.
     */
    private var hasResumed = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applySharedElementTransition()
        // The contacts permission flag (selectedGuests) is seeded from whether READ_CONTACTS is
        // granted. Touching the contacts
        // field relies on it to choose between opening the picker and asking for the permission.
        viewModel.selectedGuests.value = requireContext().hasPermission(Manifest.permission.READ_CONTACTS)
    }

    private var timer: Timer? = null
    override fun onDestroyView() {
        super.onDestroyView()
        timer?.cancel()
    }

    override fun onResume() {
        super.onResume()
        onResumeToolbar()
        // Contacts are reloaded only when coming back to the screen, not on the first resume
        if (hasResumed) {
            // The refresh only runs on a resume that follows an earlier one, and only while
            // the contacts permission is granted.
            if (viewModel.selectedGuests.value == true) viewModel.refreshGuests(requireContext())
        } else hasResumed = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreatedToolbar(view)
        observeViewModel()
        // The contacts field acts as a button. Its touch listener opens the picker or the
        // permission request rather than taking text.
        binding.inputContact.setOnTouchListener { view, motionEvent -> onContactsTouch(view, motionEvent) }
        binding.btnAddGuests.setOnClickListener { onAddGuestsClicked(it) }
        binding.btnAddGuestManually.setOnClickListener { onAddManuallyClicked(it) }
        // Tapping a recent guest selects it with false as the second argument. The list item is
        // cast to Guest, so the adapter must only be given Guest items.
        binding.recyclerViewRecentGuests.adapter = ContactAdapter(
            { viewModel.selectGuest(it.item as Guest, false) },
        )
    }

    /**
     * On grant, the flag is set first so that later touches go straight to the picker, and the
     * picker is then opened at once. On denial nothing changes, so the next touch asks for the
     * permission again.
     */
    private fun onContactsPermissionResult(granted: Boolean) {
        if (granted) {
            viewModel.selectedGuests.value = true
            contactPickerLauncher.launch()
        }
    }

    /**
     * Returns the DATA column of the first e-mail row for the contact. It returns null when the
     * query returns no cursor or the cursor is closed. It also returns null when reading fails,
     * for example when there are no rows and getString throws on a cursor still before its first
     * row.
     */
    private fun queryEmailAddress(contactId: String) = requireContext()
        .contentResolver
        .query(
            CommonDataKinds.Email.CONTENT_URI,
            null,
            CommonDataKinds.Email.CONTACT_ID + " LIKE ?",
            arrayOf(contactId),
            null,
        )?.use {
            if (!it.isClosed) {
                it.moveToFirst()
                try {
                    it.getString(it.getColumnIndex(CommonDataKinds.Email.DATA))
                } catch (e: Exception) {
                    null
                }
            } else null
        }

    /**
     * Both launchers are created as property initializers, during construction.
     * registerForActivityResult requires this, because it must be called before the fragment is
     * created.
     */
    private val contactPickerLauncher =
        registerForActivityResult(ActivityResultContracts.PickContact(), ::onContactPicked)

    private val contactsPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), ::onContactsPermissionResult)

    // Opens the contact picker, asking for the contacts permission first when it is missing
    private fun onContactsTouch(view: View, event: MotionEvent) = true
        .also {
            // Only ACTION_DOWN launches anything, so one tap opens one picker or request and not
            // another on ACTION_UP. The method always returns true, which consumes every event so
            // the field's own touch handling never runs.
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (viewModel.selectedGuests.value == true) contactPickerLauncher.launch()
                else contactsPermissionLauncher.launch(Manifest.permission.READ_CONTACTS)
            }
        }

    /**
     * The view model's reset runs before back navigation is triggered.
     */
    private fun onAddGuestsClicked(view: View) = viewModel
        .also { it.reset() }
        .run { requireActivity().onBackPressedDispatcher.onBackPressed() }

    private fun onAddManuallyClicked(view: View) = showManualEntryDialog()

    private fun onContactPicked(uri: Uri?) {
        // A cancelled pick gives a null uri and nothing happens. Otherwise the last path segment
        // of the returned URI is used as the contact id.
        uri?.lastPathSegment?.let(::loadContact)
    }

    /**
     * Queries the Data table for rows with this contact id and builds a Guest from the first row:
     * the id, the split display name, the photo thumbnail, and the e-mail from queryEmailAddress.
     */
    private fun loadContact(contactId: String) {
        requireContext()
            .contentResolver
            .query(
                ContactsContract.Data.CONTENT_URI,
                arrayOf(
                    Phone.CONTACT_ID,
                    Phone.DISPLAY_NAME,
                    Phone.PHOTO_THUMBNAIL_URI,
                ),
                Phone.CONTACT_ID + " LIKE ?",
                arrayOf(contactId),
                null,
            )?.use {
                if (!it.isClosed) {
                    it.moveToFirst()
                    val contactIdIndex = it.getColumnIndex(Phone.CONTACT_ID)
                    val nameIndex = it.getColumnIndex(Phone.DISPLAY_NAME)
                    // Only the first returned row is read, even if the contact has several data
                    // rows.
                    val id = it.getString(contactIdIndex)
                    // Capitalised display name, split into first name and the rest
                    val nameParts = it.getString(nameIndex)
                        ?.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
                        ?.splitToSequence(" ", limit = 2)
                    val photoUriIndex = it.getColumnIndex(Phone.PHOTO_THUMBNAIL_URI)
                    // The thumbnail column can be null for contacts without a photo, and the Guest
                    // then has no thumbnailUri.
                    val imageUrl = it.getString(photoUriIndex)
                    val email = queryEmailAddress(contactId)
                    Guest(
                        id = id,
                        name = nameParts?.elementAtOrNull(0),
                        surname = nameParts?.elementAtOrNull(1),
                        email = email,
                        thumbnailUri = imageUrl,
                    ).also {
                        // A contact with a non-blank e-mail is selected at once with true. A
                        // contact with no e-mail or a blank one goes to the missing-e-mail dialog,
                        // which selects it only after a valid address is entered.
                        if (!it.email.isNullOrBlank()) viewModel.selectGuest(it, true)
                        else showSelectedGuestDialog(it)
                    }
                }
            }
    }

    private fun observeViewModel() = apply {
        viewModel.searchResults.observe(viewLifecycleOwner) {
            // The chip group is rebuilt from scratch on every emission. A null or empty list
            // leaves it empty.
            binding.selectedGuestsGroup.removeAllViews()
            it?.forEach { guest ->
                binding.selectedGuestsGroup
                    .addView(
                        createEditableChip(
                            requireContext(),
                            guest.id,
                            guest.composeFullName().takeIf { it.isNotBlank() }
                                ?: guest.email,
                            guest.thumbnailUri,
                            {
                                // Edits from the dialog go back through updateGuest by guest id
                                // rather than changing the chip directly. The next emission then
                                // redraws the chips.
                                showEditGuestDialog(requireActivity(), guest) { id, firstName, lastName ->
                                    viewModel.updateGuest(id, firstName, lastName)
                                }
                            },
                            { viewModel.removeGuest(guest) },
                        ),
                    )
            }
        }
        viewModel.recentGuests.observe(viewLifecycleOwner) {
            binding.txtRecentGuests
                .setVisible(!it.isNullOrEmpty())
            binding.recyclerViewRecentGuests
                .setVisible(!it.isNullOrEmpty())
            (binding.recyclerViewRecentGuests.adapter as ContactAdapter).submitItems(it.orEmpty())
        }
    }

    // Asks for an e-mail address when the picked contact has none
    private fun showSelectedGuestDialog(selectedGuestItem: Guest) = apply {
        requireActivity().createCustomDialog(
            getString(R.string.invite_missing_email_title),
            getString(R.string.invite_missing_email_message, selectedGuestItem.composeFullName()),
            true,
            positive =
                Triple(getString(R.string.invite_missing_email_confirm), R.drawable.ic_confirm, { dialog ->
                    val emailField = (dialog as? CustomDialog)?.findViewById<TextInputEditText>(R.id.invite_email_input)
                    // A missing field or missing text is matched as "", which fails the pattern.
                    // The dialog then stays open and shows the error.
                    if (Patterns.EMAIL_ADDRESS.matcher(emailField?.text?.toString() ?: "").matches()) {
                        // The passed Guest object itself is given the e-mail before it is selected
                        // with true, just as a contact that already has an e-mail would be.
                        selectedGuestItem.email = emailField?.text?.toString()
                        viewModel.selectGuest(selectedGuestItem, true)
                        dialog?.dismiss()
                    } else {
                        emailField?.error = getString(R.string.invite_invalid_email)
                    }
                }),
            negative =
                Triple(getString(R.string.invite_cancel), R.drawable.ic_cancel, { it?.dismiss() }),
            contentView =
                context?.let {
                    // The e-mail field is only built while the fragment has a context. Otherwise
                    // contentView is null.
                    createTextInputField(
                        it,
                        R.id.invite_email_input,
                        getString(R.string.invite_missing_email_hint),
                        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                    )
                },
        ).show()
    }

    private fun showManualEntryDialog() = apply {
        requireActivity().createCustomDialog(
            getString(R.string.invite_manual_guest_title),
            getString(R.string.invite_manual_guest_message),
            true,
            positive =
                Triple(
                    getString(R.string.invite_manual_guest_confirm),
                    R.drawable.ic_confirm,
                    { dialog ->
                        val emailField = (dialog as? CustomDialog)?.findViewById<TextInputEditText>(R.id.invite_email_input)
                        val email = emailField?.text?.toString()
                        // A blank entry and an entry that is not an e-mail address both show the
                        // same error and keep the dialog open. A null text falls through to the
                        // pattern check, which also fails.
                        if (email != null && email.isBlank()) {
                            emailField?.error = getString(R.string.invite_invalid_email)
                        } else if (!Patterns.EMAIL_ADDRESS.matcher(email ?: "").matches()) {
                            emailField?.error = getString(R.string.invite_invalid_email)
                        } else {
                            // The manual guest carries only the e-mail, which is why its chip
                            // label falls back to the address.
                            viewModel.selectGuest(Guest(email = email), false)
                            dialog?.dismiss()
                        }
                    },
                ),
            negative = Triple(getString(R.string.invite_cancel), R.drawable.ic_cancel, { it?.dismiss() }),
            contentView =
                LinearLayout(context)
                    .apply { orientation = LinearLayout.VERTICAL }
                    .apply {
                        addView(
                            createTextInputField(
                                context,
                                R.id.invite_email_input,
                                getString(R.string.invite_manual_email_hint),
                                null,
                                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                            ),
                        )
                    },
        ).show()
    }

    companion object {
        /**
         * Kept in the companion so it needs only a Context and not a fragment instance. Both
         * fields are prefilled with the guest's current name and surname, and the callback
         * receives the guest id and both texts.
         */
        fun showEditGuestDialog(
            context: Context,
            selectedGuestItem: Guest,
            onEditSelectedGuest: (String?, String?, String?) -> Unit,
        ) {
            context.createCustomDialog(
                context.getString(R.string.invite_edit_guest_title),
                null,
                true,
                positive =
                    Triple(context.getString(R.string.invite_edit_guest_confirm), R.drawable.ic_confirm, { dialog ->
                        val nameField = (dialog as? CustomDialog)?.findViewById<TextInputEditText>(R.id.invite_first_name_input)
                        val surnameField = (dialog as? CustomDialog)?.findViewById<TextInputEditText>(R.id.invite_last_name_input)
                        val name = nameField?.text?.toString()
                        val surname = surnameField?.text?.toString()
                        // Saving needs at least one non-blank field. For example, name "Ana" with
                        // an empty surname passes the check and calls the callback with "Ana" and
                        // "". The blank surname is passed through as it is.
                        val edited = !name.isNullOrBlank() || !surname.isNullOrBlank()
                        if (edited) {
                            onEditSelectedGuest(selectedGuestItem.id, name, surname)
                            dialog?.dismiss()
                        } else if (name != null && name.isBlank()) {
                            nameField?.error = context.getString(R.string.invite_first_name_error)
                        } else if (surnameField != null) {
                            surnameField.error = context.getString(R.string.invite_last_name_error)
                        }
                    }),
                negative = Triple(context.getString(R.string.invite_cancel), R.drawable.ic_cancel, { it?.dismiss() }),
                contentView =
                    LinearLayout(context)
                        .apply { orientation = LinearLayout.VERTICAL }
                        .apply {
                            addView(
                                createTextInputField(
                                    context,
                                    R.id.invite_first_name_input,
                                    context.getString(R.string.invite_first_name_hint),
                                    selectedGuestItem.name,
                                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                                            or InputType.TYPE_TEXT_VARIATION_PERSON_NAME,
                                ),
                            )
                        }
                        .apply {
                            addView(
                                createTextInputField(
                                    context,
                                    R.id.invite_last_name_input,
                                    context.getString(R.string.invite_last_name_hint),
                                    selectedGuestItem.surname,
                                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                                            or InputType.TYPE_TEXT_VARIATION_PERSON_NAME,
                                ),
                            )
                        },
            ).show()
        }
    }
}
