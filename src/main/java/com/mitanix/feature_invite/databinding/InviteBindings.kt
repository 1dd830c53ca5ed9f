/*
 * Holds the views of the three guest invitation layouts, each looked up by id from the root view
 * while the binding is built, so every id listed here must exist in its layout or construction
 * throws. Where a binding overrides bindViewModel, it wires one button to one view model call and
 * nothing more. The add-guest binding overrides nothing: it only exposes its contact field, guest
 * chips, buttons and recent-guest list for the screen to fill and wire itself.
 */
package com.mitanix.feature_invite.databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.ChipGroup
import com.mitanix.feature_auth.databinding.FeatureBinding
import com.mitanix.feature_invite.R
import com.mitanix.feature_invite.ui.viewmodel.AddGuestViewModel
import com.mitanix.feature_invite.ui.viewmodel.InviteGuestFinishedViewModel
import com.mitanix.feature_invite.ui.viewmodel.InviteGuestViewModel

/** invite_guest_finished: the invited guests, add to calendar, and done. */
internal class InviteGuestFinishedBinding(component: Any?, root: View) : FeatureBinding<InviteGuestFinishedViewModel>(component, root) {
    val finishedText: TextView = root.findViewById(R.id.finished_text)
    val recyclerViewContacts: RecyclerView = root.findViewById(R.id.recycler_view_contacts)
    val txtAddToCalendar: TextView = root.findViewById(R.id.txt_add_to_calendar)
    val btnDone: Button = root.findViewById(R.id.btn_done)

    override fun bindViewModel(viewModel: InviteGuestFinishedViewModel) {
        // Done hands control to finishInvites; the finished text, the contacts list and the
        // add-to-calendar text are exposed as fields but not filled or wired in this binding.
        btnDone.setOnClickListener { viewModel.finishInvites() }
    }
}

/** fragment_add_guest: the contacts field, the chosen guests, adding one by e-mail, the recent guests, and done. */
class AddGuestBinding(component: Any?, root: View) : FeatureBinding<AddGuestViewModel>(component, root) {
    val inputContact: View = root.findViewById(R.id.input_contact)
    val selectedGuestsGroup: ChipGroup = root.findViewById(R.id.selected_guests_group)
    val btnAddGuestManually: Button = root.findViewById(R.id.btn_add_guest_manually)
    val txtRecentGuests: TextView = root.findViewById(R.id.txt_recent_guests)
    val recyclerViewRecentGuests: RecyclerView = root.findViewById(R.id.recycler_view_recent_guests)
    val btnAddGuests: Button = root.findViewById(R.id.btn_add_guests)
}

/** fragment_invite_guest: the guests, the visit's time and reception, and invite. */
class InviteGuestBinding(component: Any?, root: View) : FeatureBinding<InviteGuestViewModel>(component, root) {
    val btnInvite: Button = root.findViewById(R.id.btn_invite)

    override fun bindViewModel(viewModel: InviteGuestViewModel) {
        // Only the invite button is held as a field and wired; the click goes to onAddClicked, and
        // the rest of the layout is left to the screen.
        btnInvite.setOnClickListener { viewModel.onAddClicked() }
    }
}
