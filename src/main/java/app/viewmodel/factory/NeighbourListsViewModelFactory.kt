/*
 * Builds a NeighbourListsViewModel whose single dependency, the location list repository, is the
 * ForumStore from the Koin scope. Parameters are not read.
 */
package app.viewmodel.factory

import com.mitanix.feature_neighbours.ui.viewmodel.NeighbourListsViewModel
import neighbours.ForumStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object NeighbourListsViewModelFactory : (Scope, ParametersHolder) -> NeighbourListsViewModel {

    override fun invoke(scope: Scope, params: ParametersHolder): NeighbourListsViewModel {
        return NeighbourListsViewModel(neighboursLocationListRepository = scope.get<ForumStore>())
    }
}
