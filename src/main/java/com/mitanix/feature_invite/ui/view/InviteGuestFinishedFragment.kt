/*
 * Shows the last screen of the invite flow: a message built from the building name, a read-only
 * list of the invited guests, and a tap target that adds the visit to the calendar. The view model
 * supplies the guest list through LiveData, which refills the adapter on each change, and it also
 * creates the calendar event.
 */
package com.mitanix.feature_invite.ui.view

import com.mitanix.feature_invite.R
import android.os.Bundle
import android.view.View
import com.mitanix.feature_invite.databinding.InviteGuestFinishedBinding
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import app.contacts.picker.ContactAdapter
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.feature_invite.ui.viewmodel.InviteGuestFinishedViewModel
import app.analytics.InviteScreen
import app.ui.view.setDividerDecoration
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class InviteGuestFinishedFragment : BaseFragment<InviteGuestFinishedBinding>(R.layout.invite_guest_finished) {

    /**
     * The fragment arguments go to Koin as a parameter only when the Bundle is non-null; otherwise
     * the definition gets an empty parameter list.
     */
    override val viewModel: InviteGuestFinishedViewModel by viewModel {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }

    override val analyticsScreen = InviteScreen.InviteFlowFinal

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.finishedText.text = getString(R.string.invitesfinished, BuildingConfig.buildingName)
        // The adapter must be set before the observer is added, because the observer casts the
        // RecyclerView adapter back to ContactAdapter.
        binding.recyclerViewContacts.adapter = ContactAdapter(imageClickDisabled = true)
        if (ProgressViewModel.ProgressHelper.isFeatureEnabled(viewModel)) {
            binding.recyclerViewContacts.setDividerDecoration()
        }
        // The observer reads the LiveData's current value instead of the emitted item; a null
        // value submits an empty list, which clears the rows.
        viewModel.invitations.observe(viewLifecycleOwner) {
            (binding.recyclerViewContacts.adapter as ContactAdapter).submitItems(viewModel.invitations.value ?: emptyList<Any>())
        }
        binding.txtAddToCalendar.setOnClickListener { onAddToCalendarClicked(it) }
    }

    /**
     * The tapped view is not used; only the fragment's context goes to the view model.
     */
    private fun onAddToCalendarClicked(view: View) {
        viewModel.addToCalendar(requireContext())
    }
}
