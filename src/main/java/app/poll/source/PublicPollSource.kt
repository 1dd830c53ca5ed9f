/*
 * Loads one page of up to a hundred polls and keeps every valid one, voted or not. fetchNextPage
 * always returns null, so no more pages are fetched.
 */
package app.poll.source

import app.api.executeCallSilently
import app.listing.RemoteListViewModel
import app.poll.Poll
import app.ui.state.PollApi
import poll.mapper.PollMapper

class PublicPollSource(
    private val pollApi: PollApi,
) : RemoteListViewModel<Poll>(PollMapper) {
    override fun fetchList(): List<Poll>? {
        var polls: List<Poll>? = null
        pollApi
            .getPolls(
                pageSize,
            )
            .executeCallSilently { pollListResponse ->
                polls =
                    pollListResponse
                        .polls
                        .mapNotNull(this::mapItem)
                        .filter {
                            // A null isValid counts as invalid.
                            it.isValid == true
                        }
            }
        // Null is returned both for an empty filtered list and when the callback never assigned
        // polls.
        return polls?.takeIf(List<Poll>::isNotEmpty)
    }

    override val pageSize = 100

    override fun fetchNextPage(): List<Poll>? = null
}
