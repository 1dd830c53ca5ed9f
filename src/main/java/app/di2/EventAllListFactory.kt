/*
 * Creates the EventList singleton for the EVENT_ALL list type, backed by the scope's
 * EventApiClient. The params argument is unused.
 */
package app.di2

import com.mitanix.component_event.domain.entity.EventListType
import event.EventList
import app.event.api.EventApiClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Body of a Koin `single` definition.
object EventAllListFactory {
    fun create(scope: Scope, params: ParametersHolder): EventList {
        // Only this list type differs from the TODAY and THIS_WEEK factories.
        return EventList(
            listType = EventListType.EVENT_ALL,
            eventApi = scope.get<EventApiClient>()
        )
    }
}
