/*
 * Backs the finished screen: it exposes the invitation's selected guests, turns the invitation's
 * time interval into calendar start and end times in the building time zone, and clears the
 * invitation editor's state when the flow is finished or the view model is destroyed.
 */
package com.mitanix.feature_invite.ui.viewmodel

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import screen.ScreenCallbacks
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import app.invite.InvitationEditorViewModel
import app.util.addCalendarEvent
import app.util2.getBuildingTimeZone

internal class InviteGuestFinishedViewModel(
    private val invitationRepository: InvitationEditorViewModel,
    private val inviteNavigator: ScreenCallbacks
) : ViewModel(), ProgressViewModel {

    private val canAddToCalendar = MutableLiveData(false)
    override val progress: MutableLiveData<Boolean> get() = canAddToCalendar

    internal val invitations = invitationRepository.selectedGuestsLive

    internal fun addToCalendar(context: Context) {
        // If there is no interval or no start or end, null reaches addCalendarEvent for that
        // bound.
        val begin =
            invitationRepository.timeInterval.value?.start?.withZone(getBuildingTimeZone())?.millis
        val end =
            invitationRepository.timeInterval.value?.end?.withZone(getBuildingTimeZone())?.millis
        context.addCalendarEvent(begin, end, null, null, null)
    }

    internal fun finishInvites() {
        // Navigation happens before the reset; when finishInvites runs, onDestroy resets the state
        // again later.
        inviteNavigator.openDestination1501()
        invitationRepository.resetState()
    }

    /**
     * This reset clears the invitation even when the flow is left without finishInvites.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        invitationRepository.resetState()
    }

}
