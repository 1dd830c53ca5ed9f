/*
 * Pages invitations from the invite API ten at a time. fetchList starts at offset 0, and
 * fetchNextPage starts at itemCount. Both pass the response's paging data to updateRefreshState
 * and keep only the items that mapItem maps.
 */
package app.invite

import app.api.executeCallSilently
import app.listing.RemoteListViewModel
import app.util.secondsToMillis
import invitation.mapper.InvitationMapper
import invitation.model.Invitation
import invite.InviteApi

class InvitationListViewModel(
    private val invitationApi: InviteApi
) : RemoteListViewModel<Invitation>(InvitationMapper)
{
    override fun fetchList(): List<Invitation>? {
        var invitations: List<Invitation>? = emptyList()
        invitationApi.getInvitations(offset = 0, limit = pageSize).executeCallSilently {
            // With totalItems 23, the page at offset 20 returns 3 items and isLast is true, which
            // tells the base class to stop paging.
            updateRefreshState(it.paging.isLast, it.paging.totalItems)
            invitations = it.data?.mapNotNull(::mapItem)
        }
        return invitations
    }

    override fun fetchNextPage(): List<Invitation>? {
        var invitations: List<Invitation>? = emptyList()
        // itemCount, the number loaded, is the offset of the next page.
        invitationApi.getInvitations(offset = itemCount, limit = pageSize).executeCallSilently {
            updateRefreshState(it.paging.isLast, it.paging.totalItems)
            invitations = it.data?.mapNotNull(::mapItem)
        }
        return invitations
    }

    /**
     * Cached lists expire after one second.
     */
    override fun getCacheTimeout() = 1.secondsToMillis()

    override val pageSize
        get() = 10
}
