/*
 * Builds a CanteenItemState from the Bundle given as the first Koin parameter, plus three services
 * resolved from the scope.
 */
package app.viewmodel.factory

import android.os.Bundle
import androidx.work.WorkManager
import canteen.Canteen
import canteen.CanteenItemState
import app.dashboard.DashboardNavigator
import app.data.provider.PhotoUploadScheduler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CanteenItemViewModelFactory {

    fun create(scope: Scope, params: ParametersHolder): CanteenItemState {
        val bundle = params.elementAt<Bundle>(0, Bundle::class)
        // The as? cast yields null when the key is absent or holds another type, so the state may
        // receive no canteen item at all.
        val canteenItem = bundle.getSerializable("canteenItem") as? Canteen

        return CanteenItemState(
            canteenItem = canteenItem,
            photoUploadScheduler = scope.get(PhotoUploadScheduler::class),
            workManager = scope.get(WorkManager::class),
            dashboardNavigator = scope.get(DashboardNavigator::class)
        )
    }
}
