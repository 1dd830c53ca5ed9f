/*
 * Builds the event list view model for one list type. The type name stored in the screen bundle is
 * parsed into an EventListType. Its string form then selects the named EventList definition in the
 * Koin scope, which is resolved alongside the navigator and analytics dependencies.
 */
package app.viewmodel.factory

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.component_event.domain.entity.EventListType
import com.mitanix.feature_event.ui.viewmodel.EventListViewModel
import event.EventList
import navigation.EventNavigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Builds [EventListViewModel]. The [EventListType] from the screen bundle
 * is used as qualifier so the matching [EventList] is resolved.
 */
internal object EventListViewModelFactory {
    fun create(scope: Scope, params: ParametersHolder): EventListViewModel {
        val screenParams = params.elementAt<Bundle>(0, Bundle::class)
        // Throws NullPointerException when "eventListType" is missing, and
        // IllegalArgumentException when the string matches no enum constant name.
        val eventListType = EventListType.valueOf(screenParams.getString("eventListType")!!)
        // The qualifier is the enum's toString() value, so each EventList definition must be named
        // with that exact string.
        val qualifier = named(eventListType.toString())
        val eventList = scope.get<EventList>(qualifier = qualifier)

        val eventNavigator = scope.get<EventNavigator>()
        val firebaseAnalytics = scope.get<FirebaseAnalytics>()

        return EventListViewModel(
            eventListType = eventListType,
            listRepository = eventList,
            navigator = eventNavigator,
            firebaseAnalytics = firebaseAnalytics,
        )
    }
}
