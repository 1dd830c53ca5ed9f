/*
 * Supplies one Event by id for a detail screen. getValue answers from lists already held in memory
 * by the dashboard repository and five EventList view models, while fetchValue loads the event
 * from the API and maps it with EventMapper.
 */
package event

import app.api.executeCallSilently
import app.event.EventMapper
import app.event.api.EventApiClient
import event.repository.EventListRepository
import app.listing.ItemViewModel
import com.mitanix.component_event.domain.entity.Event

class EventDetail(
    private val eventId: Long,
    private val eventApi: EventApiClient,
    private val repositoryDashboard: EventListRepository,
    private val repositoryAll: EventList,
    private val repositoryToday: EventList,
    private val repositoryThisWeek: EventList,
    private val repositoryMyCompany: EventList,
    private val repositoryMyBuilding: EventList,
) : ItemViewModel<Event>(EventMapper) {

    // Looks the event up in the lists that are already loaded, in this order.
    private val event by lazy {
        // A list whose value is null or lacks the id is skipped. Because the lookup is lazy, its
        // result is kept after the first read, even if it is null.
        repositoryDashboard.list.value?.firstOrNull { it.id == eventId }
            ?: repositoryAll.list.value?.firstOrNull { it.id == eventId }
            ?: repositoryToday.list.value?.firstOrNull { it.id == eventId }
            ?: repositoryThisWeek.list.value?.firstOrNull { it.id == eventId }
            ?: repositoryMyCompany.list.value?.firstOrNull { it.id == eventId }
            ?: repositoryMyBuilding.list.value?.firstOrNull { it.id == eventId }
    }

    override fun getValue(): Event? = event

    override fun fetchValue(): Event? {
        var jsonDTO: Event? = null

        // jsonDTO is read right after this call, so it is non-null only if the lambda ran before
        // executeCallSilently returned.
        executeCallSilently(eventApi.getEvent(eventId)) { response ->
            jsonDTO = mapValue(response.event)
        }
        return jsonDTO
    }
}
