/*
 * Backs the add-guest screen by combining the invitation editor, the contact suggestions, the
 * signed-in user and the recent-guests store. Search text is debounced before it is written into
 * the suggestions' search query. Picking a guest runs a self-invite check and then a duplicate
 * check; only after both pass is an analytics event logged, the guest added to the invitation and
 * remembered as a recent guest. The invitation's selected-guests LiveData is also mapped into
 * search results, and each mapping updates the search-in-progress flag.
 */
package com.mitanix.feature_invite.ui.viewmodel

import com.mitanix.feature_invite.R
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsCategory
import app.analytics.InviteAction
import app.analytics.InviteScreen
import app.analytics.event.ActionResultType
import app.analytics.events.ContentEvents
import app.analytics.logActionResult
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import app.account.SignedInUserRepository
import app.storage.MessageNotifier
import app.invite.ContactSuggestionsViewModel
import app.invite.InvitationEditorViewModel
import app.invite.RecentGuestsStore
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import invitation.model.Guest

class AddGuestViewModel(
    private val invitationRepository: InvitationEditorViewModel,
    private val signedInUserRepository: SignedInUserRepository,
    private val listRepository: ContactSuggestionsViewModel,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val recentGuestsRepository: RecentGuestsStore
) : ViewModel(), ProgressViewModel {

    val searchInProgress = MutableLiveData<Boolean>()

    private val searchEnabled = MutableLiveData(false)
    /**
     * progress exposes searchEnabled, which starts false and is not changed anywhere in this
     * class.
     */
    override val progress: MutableLiveData<Boolean> get() = searchEnabled

    /**
     * Holds the trimmed text of the latest change, so the debounce can tell whether a newer
     * keystroke has arrived.
     */
    private var lastQuery = ""

    /**
     * Each emission sets searchInProgress to true when the selected list has items and false when
     * it is empty or null; a null list then fails at the non-null assertion.
     */
    val searchResults = invitationRepository.selectedGuestsLive.map { items ->
        searchInProgress.value = !items.isNullOrEmpty()
        items!!
    }

    val recentGuests = recentGuestsRepository.list
    private val guests = listRepository.list
    private val searchQuery = listRepository.searchQuery
    private val guestFilter = listRepository.permissionGranted

    internal fun reset() {
        // No-op.
    }

    internal fun updateGuest(editedGuestId: String?, newFirstName: String?, newSecondName: String?) {
        invitationRepository.updateGuestDetails(editedGuestId, newFirstName, newSecondName)
    }

    internal fun refreshGuests(context: Context) {
        listRepository.refresh()
    }

    internal val selectedGuests get() = guestFilter

    /**
     * Trace: typing "ab" and then "abc" within 300 ms starts two coroutines, but lastQuery is
     * "abc" when the first wakes, so only the second writes. Changes that only add surrounding
     * spaces return early, because the comparison uses trimmed text, while the value written is
     * the untrimmed text.
     */
    internal fun onSearchTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        val query = text.toString().trim()
        if (query == lastQuery) return
        lastQuery = query
        viewModelScope.launch {
            delay(300.milliseconds)
            if (query == lastQuery) listRepository.searchQuery.value = text.toString()
        }
    }

    internal fun removeGuest(removedGuest: Guest) {
        invitationRepository.removeGuest(removedGuest)
    }

    internal fun selectGuest(selectedGuestItem: Guest, isFromGuestList: Boolean) {
        val selectedUser = signedInUserRepository.valueState.value

        // Matching is by email against the signed-in user; a match shows a message and adds
        // nothing.
        if (selectedUser?.email == selectedGuestItem.email) {
            MessageNotifier.showStringResource(R.string.invite_self)
            return
        }

        val selectedGuests = invitationRepository.selectedGuestsLive.value

        // Duplicates are found by email among the guests already selected; if that LiveData has no
        // value yet, this check lets the guest through.
        if (selectedGuests?.firstOrNull { guest -> guest.email == selectedGuestItem.email } != null) {
            MessageNotifier.showStringResource(R.string.invite_guest_duplicate)
            return
        }

        // The action records whether the guest came from the list or from search.
        firebaseAnalytics.logActionResult(
            ActionResultType.EventSuccess,
            null,
            action = if (isFromGuestList) InviteAction.AddGuestFromList else InviteAction.AddGuestFromSearch,
            context = AnalyticsCategory.Invitation,
            eventName = ContentEvents.Content,
            screen = InviteScreen.AddGuest
        )

        // The guest goes into the invitation first and is then stored among recent guests.
        invitationRepository.addGuest(selectedGuestItem)
        recentGuestsRepository.addRecentGuest(selectedGuestItem)
    }

}
