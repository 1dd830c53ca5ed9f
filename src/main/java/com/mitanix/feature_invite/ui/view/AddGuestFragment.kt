package com.mitanix.feature_invite.ui.view

import analytics.AnalyticsEvent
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
import chips.createEditableChip
import com.google.android.material.textfield.TextInputEditText
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.view.createDialog
import com.mitanix.baseapp.ui.view.view.createInputField
import com.mitanix.feature_invite.ui.adapter.GuestAdapter
import com.mitanix.feature_invite.ui.viewmodel.AddGuestViewModel
import databinding.AddGuestBinding
import extensions.applyTransition
import extensions.hasPermission
import extensions.setVisible
import invite.ContactDrawables
import invite.ContactLayouts
import invite.ContactStrings
import invite.ContactViewIds
import invitation.model.Guest
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.ui.screen.ToolbarFragment
import java.util.Locale
import java.util.Timer

class AddGuestFragment :
    BaseFragment<AddGuestBinding>(ContactLayouts.addGuest), ToolbarFragment {

    private val viewModelLazy = viewModel<AddGuestViewModel> {
        // The fragment arguments are passed to the view model as a parameter when present, and
        // otherwise no parameters are passed.
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }
    override fun getScreenConfig() = AnalyticsEvent.Screen.ADD_GUEST
    override val viewModel: AddGuestViewModel
        get() = viewModelLazy.value

    override fun getTitleResId(): Int? = ContactStrings.addGuestTitle

    private var hasResumed = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyTransition()
        // searchInProgress is seeded from whether READ_CONTACTS is granted. Touching the contacts
        // field relies on it to choose between opening the picker and asking for the permission.
        viewModel.searchInProgress.value = requireContext().hasPermission(Manifest.permission.READ_CONTACTS)
    }

    private var timer: Timer? = null
    override fun onDestroyView() {
        super.onDestroyView()
        // The timer is cancelled with the view so that it cannot run against a destroyed binding.
        timer?.cancel()
    }

    override fun onResume() {
        super.onResume()
        setupToolbar()
        // Contacts are reloaded only when coming back to the screen, not on the first resume
        if (hasResumed) {
            // The refresh only runs on a resume that follows an earlier one, and only while
            // searchInProgress is true.
            if (viewModel.searchInProgress.value == true) viewModel.refreshGuests(requireContext())
        } else hasResumed = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreatedToolbar(view)
        observeViewModel()
        binding.inputContact.setOnTouchListener { view, motionEvent -> onContactsTouch(view, motionEvent) }
        binding.btnAddGuests.setOnClickListener { onAddGuestsClicked(it) }
        binding.btnAddGuestManually.setOnClickListener { onAddManuallyClicked(it) }
        binding.recyclerViewRecentGuests.adapter = GuestAdapter(
            { viewModel.selectGuest(it.item as Guest, false) },
        )
    }

    private fun onContactsPermissionResult(granted: Boolean) {
        if (granted) {
            contactPickerLauncher.launch()
        }
    }

    /**
     * Only the first e-mail row of the contact is read. A contact with several addresses yields
     * whichever row the provider returns first.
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
            // When the cursor is empty, moveToFirst returns false and getString then throws. The
            // catch turns that, or a missing column index of -1, into a null e-mail.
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
     * Both launchers are registered as property initialisers, because the Activity Result API
     * requires registration before the fragment reaches STARTED.
     */
    private val contactPickerLauncher =
        registerForActivityResult(ActivityResultContracts.PickContact(), ::onContactPicked)

    private val contactsPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), ::onContactsPermissionResult)

    // Opens the contact picker, asking for the contacts permission first when it is missing
    private fun onContactsTouch(view: View, event: MotionEvent) = true
        .also {
            // Only ACTION_DOWN launches anything, so a single tap opens the picker or permission
            // prompt once rather than again on ACTION_UP. The listener always returns true,
            // consuming the touch, so the field never takes focus or opens the keyboard.
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (viewModel.searchInProgress.value == true) contactPickerLauncher.launch()
                else contactsPermissionLauncher.launch(Manifest.permission.READ_CONTACTS)
            }
        }

    /**
     * The view model is reset before leaving the screen, so selections do not carry over to the
     * next visit.
     */
    private fun onAddGuestsClicked(view: View) = viewModel
        .also { it.reset() }
        .run { requireActivity().onBackPressedDispatcher.onBackPressed() }

    private fun onAddManuallyClicked(view: View) = showManualEntryDialog()

    private fun onContactPicked(uri: Uri?) {
        // The last path segment of the picked contact URI is used as the contact id. A null URI,
        // as returned when the picker is cancelled, does nothing.
        uri?.lastPathSegment?.let(::loadContact)
    }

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
                    // Only the first matching row is read. Its id, name and thumbnail stand for
                    // the whole contact.
                    it.moveToFirst()
                    val contactIdIndex = it.getColumnIndex(Phone.CONTACT_ID)
                    val nameIndex = it.getColumnIndex(Phone.DISPLAY_NAME)
                    val id = it.getString(contactIdIndex)
                    // Capitalised display name, split into first name and the rest
                    val nameParts = it.getString(nameIndex)
                        ?.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
                        ?.splitToSequence(" ", limit = 2)
                    val photoUriIndex = it.getColumnIndex(Phone.PHOTO_THUMBNAIL_URI)
                    val imageUrl = it.getString(photoUriIndex)
                    val email = queryEmailAddress(contactId)
                    Guest(
                        id = id,
                        firstName = nameParts?.elementAtOrNull(0),
                        lastName = nameParts?.elementAtOrNull(1),
                        email = email,
                        imageUrl = imageUrl,
                    ).also {
                        // A contact without an e-mail is not selected directly. The dialog has to
                        // supply a valid address first.
                        if (!it.email.isNullOrBlank()) viewModel.selectGuest(it, isFromContacts = true)
                        else showSelectedGuestDialog(it)
                    }
                }
            }
    }

    private fun observeViewModel() = apply {
        viewModel.selectedGuests.observe(viewLifecycleOwner) {
            // Chips are rebuilt from scratch on each emission, so the group always mirrors the
            // current list, including after edits and removals.
            binding.selectedGuestsGroup.removeAllViews()
            it?.forEach { guest ->
                binding.selectedGuestsGroup
                    .addView(
                        requireContext().createEditableChip(
                            guest.id,
                            guest.fullName.takeIf { it.isNotBlank() }
                                ?: guest.email,
                            guest.imageUrl,
                            {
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
            (binding.recyclerViewRecentGuests.adapter as GuestAdapter).setItems(it)
        }
    }

    // Asks for an e-mail address when the picked contact has none
    private fun showSelectedGuestDialog(selectedGuestItem: Guest) = apply {
        requireActivity().createDialog(
            getString(ContactStrings.missingEmailTitle),
            getString(ContactStrings.missingEmailMessage, selectedGuestItem.fullName),
            true,
            confirmButton =
                Triple(getString(ContactStrings.missingEmailConfirm), ContactDrawables.confirmButton, { dialog ->
                    val emailField = dialog?.view?.findViewById<TextInputEditText>(ContactViewIds.emailInput)
                    // Null text is matched as "", so an empty field fails the pattern and the
                    // dialog stays open with an error.
                    if (Patterns.EMAIL_ADDRESS.matcher(emailField?.text?.toString() ?: "").matches()) {
                        // The picked Guest is updated in place before being selected, so the
                        // selected guest carries the typed address.
                        selectedGuestItem.email = emailField?.text?.toString()
                        viewModel.selectGuest(selectedGuestItem, true)
                        dialog?.dismiss()
                    } else {
                        emailField?.error = getString(ContactStrings.invalidEmail)
                    }
                }),
            cancelButton =
                Triple(getString(ContactStrings.cancel), ContactDrawables.cancelButton, { it?.dismiss() }),
            optionalView =
                context?.let {
                    createInputField(
                        it,
                        ContactViewIds.emailInput,
                        getString(ContactStrings.missingEmailHint),
                        inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                    )
                },
        ).show()
    }

    private fun showManualEntryDialog() = apply {
        requireActivity().createDialog(
            getString(ContactStrings.manualGuestTitle),
            getString(ContactStrings.manualGuestMessage),
            true,
            confirmButton =
                Triple(
                    getString(ContactStrings.manualGuestConfirm),
                    ContactDrawables.confirmButton,
                    { dialog ->
                        val emailField = dialog?.view?.findViewById<TextInputEditText>(ContactViewIds.emailInput)
                        val email = emailField?.text?.toString()
                        // Blank and malformed input show the same error. selectGuest is only
                        // reached with text that matches Patterns.EMAIL_ADDRESS.
                        if (email != null && email.isBlank()) {
                            emailField?.error = getString(ContactStrings.invalidEmail)
                        } else if (!Patterns.EMAIL_ADDRESS.matcher(email ?: "").matches()) {
                            emailField?.error = getString(ContactStrings.invalidEmail)
                        } else {
                            // A manually entered guest has only an e-mail, with no id, name or
                            // image.
                            viewModel.selectGuest(Guest(email = email), false)
                            dialog?.dismiss()
                        }
                    },
                ),
            cancelButton = Triple(getString(ContactStrings.cancel), ContactDrawables.cancelButton, { it?.dismiss() }),
            optionalView =
                LinearLayout(context)
                    .apply { orientation = LinearLayout.VERTICAL }
                    .apply {
                        addView(
                            createInputField(
                                context,
                                ContactViewIds.emailInput,
                                getString(ContactStrings.manualEmailHint),
                                null,
                                InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                            ),
                        )
                    },
        ).show()
    }

    companion object {
        fun showEditGuestDialog(
            context: Context,
            selectedGuestItem: Guest,
            onEditSelectedGuest: (String?, String?, String?) -> Unit,
        ) {
            context.createDialog(
                context.getString(ContactStrings.editGuestTitle),
                null,
                true,
                confirmButton =
                    Triple(context.getString(ContactStrings.editGuestConfirm), ContactDrawables.confirmButton, { dialog ->
                        val nameField = dialog?.view?.findViewById<TextInputEditText>(ContactViewIds.firstNameInput)
                        val surnameField = dialog?.view?.findViewById<TextInputEditText>(ContactViewIds.lastNameInput)
                        val name = nameField?.text?.toString()
                        val surname = surnameField?.text?.toString()
                        // Either name on its own is enough to accept the edit. Both values are
                        // passed through as typed, blanks included.
                        val edited = !name.isNullOrBlank() || !surname.isNullOrBlank()
                        if (edited) {
                            onEditSelectedGuest(selectedGuestItem.id, name, surname)
                            dialog?.dismiss()
                        } else if (name != null && name.isBlank()) {
                            nameField?.error = context.getString(ContactStrings.firstNameError)
                        } else if (surnameField != null) {
                            surnameField.error = context.getString(ContactStrings.lastNameError)
                        }
                    }),
                cancelButton = Triple(context.getString(ContactStrings.cancel), ContactDrawables.cancelButton, { it?.dismiss() }),
                optionalView =
                    LinearLayout(context)
                        .apply { orientation = LinearLayout.VERTICAL }
                        .apply {
                            addView(
                                createInputField(
                                    context,
                                    ContactViewIds.firstNameInput,
                                    context.getString(ContactStrings.firstNameHint),
                                    selectedGuestItem.firstName,
                                    InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                                            or InputType.TYPE_TEXT_VARIATION_PERSON_NAME,
                                ),
                            )
                        }
                        .apply {
                            addView(
                                createInputField(
                                    context,
                                    ContactViewIds.lastNameInput,
                                    context.getString(ContactStrings.lastNameHint),
                                    selectedGuestItem.lastName,
                                    InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                                            or InputType.TYPE_TEXT_VARIATION_PERSON_NAME,
                                ),
                            )
                        },
            ).show()
        }
    }
}
