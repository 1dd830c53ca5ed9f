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
    override fun load(): List<Invitation>? {
        var invitations: List<Invitation>? = emptyList()
        // A reload always starts at page 0. The paging info records whether more pages remain and
        // the total count.
        invitationApi.getInvitations(page = 0, pageSize = pageSize) executeCallSilently {
            updateRefreshState(it.paging.isLast, it.paging.totalItems)
            invitations = it.data?.mapItems()
        }
        return invitations
    }

    override fun loadNextPage(): List<Invitation>? {
        var invitations: List<Invitation>? = emptyList()
        // itemCount is used as the next page index.
        invitationApi.getInvitations(page = itemCount, pageSize = pageSize) executeCallSilently {
            updateRefreshState(it.paging.isLast, it.paging.totalItems)
            invitations = it.data?.mapItems()
        }
        return invitations
    }

    /**
     * 1 second, which is 1000 ms.
     */
    override val cacheTimeout
        get() = secondsToMillis(1)

    override val pageSize
        get() = 10
}
