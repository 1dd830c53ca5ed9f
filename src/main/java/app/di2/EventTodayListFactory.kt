/*
 * Creates the EventList singleton restricted to TODAY from the scope's EventApiClient. The params
 * argument is not consulted.
 */
package app.di2

import com.mitanix.component_event.domain.entity.EventListType
import event.EventList
import app.event.api.EventApiClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Body of a Koin `single` definition.
object EventTodayListFactory {
    fun create(scope: Scope, params: ParametersHolder): EventList {
        // Creation fails only if EventApiClient has no definition in the scope.
        return EventList(
            listType = EventListType.TODAY,
            eventApi = scope.get<EventApiClient>()
        )
    }
}
