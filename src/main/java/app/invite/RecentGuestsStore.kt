package app.invite

import app.listing.EncryptedListCache
import com.mitanix.component_invite.data.json.entity.GuestJson
import invitation.mapper.GuestMapper
import invitation.model.Guest

// Keeps the most recently used guests in an encrypted cache on the device.
class RecentGuestsStore: EncryptedListCache<Guest, GuestJson>(GuestMapper, GuestJson::class.java) {
    override fun fetchList(): List<Guest>? = null

    override fun getPreferenceKey(): String = "RecentGuests"

    fun addRecentGuest(guest: Guest) {
        val currentGuests = list.value?.toMutableList() ?: mutableListOf<Guest>()
        // Guests are matched by email. A known guest moves to the front as the stored object,
        // without the new details.
        val existingGuest = currentGuests.firstOrNull { it.email == guest.email }
        if (existingGuest != null) {
            currentGuests.remove(existingGuest)
            currentGuests.add(0, existingGuest)
        } else
            currentGuests.add(0, guest)

        // A new fourth guest pushes the oldest one out of the list.
        saveList(currentGuests.take(3)) // save only last 3 recent guests
    }
}
