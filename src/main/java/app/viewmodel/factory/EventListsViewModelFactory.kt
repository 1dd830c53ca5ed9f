/*
 * Builds the event lists view model from the app state repository in the Koin scope; the params
 * argument is not read.
 */
package app.viewmodel.factory

import com.mitanix.feature_event.ui.viewmodel.EventListsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EventListsViewModelFactory {
    fun create(scope: Scope, params: ParametersHolder): EventListsViewModel =
        EventListsViewModel(appStateRepository = scope.get())
}
