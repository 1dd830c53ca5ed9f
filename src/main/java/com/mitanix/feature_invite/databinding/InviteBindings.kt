package com.mitanix.feature_invite.databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.feature_auth.databinding.FeatureBinding
import com.mitanix.feature_invite.R
import com.mitanix.feature_invite.ui.viewmodel.InviteGuestFinishedViewModel

/** invite_guest_finished: the invited guests, add to calendar, and done. */
internal class InviteGuestFinishedBinding(component: Any?, root: View) : FeatureBinding<InviteGuestFinishedViewModel>(component, root) {
    val finishedText: TextView = root.findViewById(R.id.finished_text)
    val recyclerViewContacts: RecyclerView = root.findViewById(R.id.recycler_view_contacts)
    val txtAddToCalendar: TextView = root.findViewById(R.id.txt_add_to_calendar)
    val btnDone: Button = root.findViewById(R.id.btn_done)

    override fun bindViewModel(viewModel: InviteGuestFinishedViewModel) {
        btnDone.setOnClickListener { viewModel.finishInvites() }
    }
}
