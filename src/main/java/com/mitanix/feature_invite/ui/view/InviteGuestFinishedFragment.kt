package com.mitanix.feature_invite.ui.view

import ai.R
import android.os.Bundle
import android.view.View
import bi.InviteGuestFinishedBinding
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.feature_invite.ui.adapter.GuestAdapter
import com.mitanix.feature_invite.ui.viewmodel.InviteGuestFinishedViewModel
import he.AnalyticsEvent
import app.ui.view.setDividerDecoration
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class InviteGuestFinishedFragment : BaseFragment<InviteGuestFinishedBinding>(R.layout.invite_guest_finished) {

    override val viewModel: InviteGuestFinishedViewModel by viewModel {
        // Without fragment arguments the factory still receives an empty parameter set, so the
        // view model can always be resolved.
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }

    override val screen: AnalyticsEvent.Screen = AnalyticsEvent.Screen.INVITE_FLOW_FINAL

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.finishedText.text = getString(R.string.invitesfinished, BuildingConfig.buildingName2)
        // Guests on this summary list are shown with image clicks turned off.
        binding.recyclerViewContacts.adapter = GuestAdapter(imageClickDisabled = true)
        if (viewModel.progressEnabled) {
            binding.recyclerViewContacts.setDividerDecoration()
        }
        // The emitted list is ignored and the current value is read again from the same LiveData.
        viewModel.invitations.observe(viewLifecycleOwner) {
            (binding.recyclerViewContacts.adapter as GuestAdapter).setItems(viewModel.invitations.value)
        }
        binding.txtAddToCalendar.setOnClickListener { onAddToCalendarClicked(it) }
    }

    private fun onAddToCalendarClicked(view: View) {
        viewModel.addToCalendar(requireContext())
    }
}
