/*
 * Loads events of one EventListType page by page. Both fetch methods pass the type's filter and
 * date range, update the paging state from the response and map each DTO with mapItem.
 */
package event

import app.api.executeCallSilently
import app.event.EventMapper
import app.event.api.EventApiClient
import app.listing.RemoteListViewModel
import com.mitanix.component_event.domain.entity.Event
import com.mitanix.component_event.domain.entity.EventListType

open class EventList(private val listType: EventListType, private val eventApi: EventApiClient) :
    RemoteListViewModel<Event>(EventMapper) {

    override fun fetchList(): List<Event>? {
        var jsonDTO: List<Event>? = null

        // The paging state is updated from the server's isLast and totalItems, not from how many
        // items survive mapping.
        executeCallSilently(
            eventApi.getEvents(
                page = 0,
                size = pageSize,
                filter = listType.filter,
                dateFrom = listType.dateFrom,
                dateTo = listType.dateTo
            )
        ) { data ->
            updateRefreshState(data.paging.isLast, data.paging.totalItems)
            // mapNotNull drops entries that mapItem turns into null, so a page can hold fewer than
            // pageSize events.
            jsonDTO = data.events.mapNotNull {
                mapItem(it)
            }
        }
        // This stays null if the lambda did not run, which is distinct from an empty page.
        return jsonDTO
    }

    override fun fetchNextPage(): List<Event>? {
        var jsonDTO: List<Event>? = null

        // The page argument is itemCount, the number of items already held.
        executeCallSilently(
            eventApi.getEvents(
                page = itemCount,
                size = pageSize,
                filter = listType.filter,
                dateFrom = listType.dateFrom,
                dateTo = listType.dateTo
            )
        ) { data ->
            updateRefreshState(data.paging.isLast, data.paging.totalItems)
            jsonDTO = data.events.mapNotNull {
                mapItem(it)
            }
        }
        return jsonDTO
    }
}
