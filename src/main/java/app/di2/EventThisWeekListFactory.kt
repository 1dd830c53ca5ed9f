/*
 * Creates the EventList singleton fixed to THIS_WEEK, using the EventApiClient resolved from the
 * scope and ignoring params.
 */
package app.di2

import com.mitanix.component_event.domain.entity.EventListType
import event.EventList
import app.event.api.EventApiClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Body of a Koin `single` definition.
object EventThisWeekListFactory {
    fun create(scope: Scope, params: ParametersHolder): EventList {
        // Differs from the other EventList factories only in this list type.
        return EventList(
            listType = EventListType.THIS_WEEK,
            eventApi = scope.get<EventApiClient>()
        )
    }
}
