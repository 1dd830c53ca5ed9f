/*
 * Holds the state of the invitation editor: selected guests, language and VIP flags, parking
 * flags, the time interval and the chosen reception, plus the list of receptions. loadInvitation
 * copies an existing invitation into this state, and resetState returns the fields it touches to
 * the new-invitation defaults. fetchList chooses the company's default reception only while
 * receptionId is unset, so a reception loaded first is kept. Each change to the guest list assigns
 * a new list, so observers of selectedGuestsLive receive it.
 */
package app.invite

import androidx.lifecycle.MutableLiveData
import app.api.executeCallSilently
import app.listing.ListViewModel
import app.util2.roundToQuarterHour
import app.util2.isSameDate
import app.util2.toAppZone
import com.mitanix.component_invite.domain.entity.Reception
import invitation.mapper.ReceptionMapper
import invitation.model.Guest
import invitation.model.Invitation
import invite.InviteApi
import org.joda.time.DateTime
import org.joda.time.MutableInterval
import java.util.Locale

class InvitationEditorViewModel(
    private val invitationApi: InviteApi
) : ListViewModel<Reception>(ReceptionMapper)
{
    private val selectedGuests = MutableLiveData<MutableList<Guest>>()
    val selectedGuestsLive: MutableLiveData<MutableList<Guest>>
        get() = selectedGuests

    /**
     * A null list stays null, and remove drops only the first guest equal to the one given.
     */
    fun removeGuest(guest: Guest) {
        selectedGuests.value = selectedGuests.value?.toMutableList()?.also {
            it.remove(guest)
        }
    }

    val isEnglish = MutableLiveData(false)
    val isVipGuest = MutableLiveData(false)
    val isOpenEnded = MutableLiveData(false)
    val timeInterval = MutableLiveData<MutableInterval>()
    val receptionId = MutableLiveData<String>()
    val editedInvitation = MutableLiveData<Invitation?>()
    val isClosed = MutableLiveData(true)

    fun setDefaultInterval() {
        // The start is now, in the app zone, plus 15 minutes, passed through roundToQuarterHour.
        // The end is one hour later, unless that hour falls on the next date; then it is the last
        // millisecond of the start's day, so a 23:30 start ends at 23:59:59.999.
        val now = DateTime.now().toAppZone().plusMinutes(15).roundToQuarterHour()
        timeInterval.value = MutableInterval(now, now.plusHours(1).let {
            if (now.isSameDate(it))
                return@let now.plusHours(1)
            now.millisOfDay().withMaximumValue()
        })
    }

    override fun fetchList(): List<Reception>? {
        var receptions: List<Reception>? = emptyList()
        invitationApi.getReceptions().executeCallSilently {
            receptions = it.receptions?.mapNotNull(::mapItem)?.sortedBy(Reception::name)
        }
        // A default reception is chosen only when none is set, so a reception picked by the user
        // or an edited invitation is kept. The list is fetched off the main thread, so it is posted.
        if (receptionId.value == null)
            receptions?.find { it.isCompanyDefault == true }?.uuid?.let {
                receptionId.postValue(it)
            }
        return receptions
    }

    fun addGuest(guest: Guest) {
        // A new list is started when none exists, and no check is made for duplicates.
        selectedGuests.value = (selectedGuests.value?.toMutableList() ?: mutableListOf()).also {
            it.add(guest)
        }
    }

    fun loadInvitation(editedInvitation: Invitation) {
        this.editedInvitation.value = editedInvitation
        // A missing interval, guest list or reception leaves the current value in place.
        editedInvitation.dateInterval?.let { timeInterval.value = it.toMutableInterval() }
        editedInvitation.guests?.run {
            selectedGuests.value = toMutableList()
        }
        editedInvitation.receptionId?.let { receptionId.value = it }

        // Only the first guest's language is checked: a code starting with "en" gives true, and no
        // guests or no language gives null.
        isEnglish.value = editedInvitation.guests?.firstOrNull()?.language
            ?.startsWith(Locale.ENGLISH.language)

        isVipGuest.value = editedInvitation.guests?.firstOrNull()?.trusted == true
        // A parkingAllowed of true sets open-ended; false sets closed; null clears both flags.
        isOpenEnded.value = editedInvitation.parkingAllowed == true
        isClosed.value = editedInvitation.parkingAllowed == false
    }

    fun resetState() {
        list.value = null
        selectedGuests.value?.clear()
        isEnglish.value = false
        editedInvitation.value = null
        isVipGuest.value = false
        isOpenEnded.value = false
        isClosed.value = true
        setDefaultInterval()
    }

    fun updateGuestDetails(id: String?, name: String?, surname: String?) {
        // The list is copied, but its Guest objects are shared, so the renamed guest is also
        // changed in the old list. An unknown id leaves the contents as they were.
        selectedGuests.value = selectedGuests.value?.toMutableList()?.also { guests ->
            guests.firstOrNull { it.id == id }
                ?.run {
                    this.name = name
                    this.surname = surname
                }
        }
    }

}
