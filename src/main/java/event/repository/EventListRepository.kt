package event.repository

import app.event.api.EventApiClient
import com.mitanix.component_event.domain.entity.EventListType
import event.EventList

/**
 * The dashboard's events: the first page of every event, soonest first, kept apart from the events
 * screen's lists.
 */
class EventListRepository(eventApi: EventApiClient) : EventList(EventListType.EVENT_ALL, eventApi)
