/*
 * Builds a DashboardViewModel for Koin, resolving each constructor dependency from the scope by
 * type, except the two dashboard repositories, which are looked up by a name qualifier.
 */
package app.viewmodel.factory

import com.mitanix.feature_dashboard.data.repository.DashboardRepository
import com.mitanix.feature_dashboard.ui.viewmodel.DashboardViewModel
import dashboard3.DashboardWidgetRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Top-level definition for [DashboardViewModel].
 */
internal object DashboardViewModelDefinition {
    internal fun create(scope: Scope, params: ParametersHolder): DashboardViewModel {
        // Each qualifier is the repository's simple class name followed by MAINBOARD, for example
        // "DashboardRepositoryMAINBOARD". It must match the name used where that repository is
        // registered, and renaming either repository class changes the name it looks up. The
        // parameters holder is unused.
        return DashboardViewModel(
            signedInUserRepository = scope.get(),
            dashboardRepository = scope.get(
                qualifier = named("${DashboardRepository::class.java.simpleName}" + "MAINBOARD")
            ),
            dashboardWidgetRepository = scope.get(
                qualifier = named("${DashboardWidgetRepository::class.java.simpleName}" + "MAINBOARD")
            ),
            dashboardNavigator = scope.get(),
            accessRepository = scope.get(),
            updateUserUseCase = scope.get(),
            sitesRepository = scope.get(),
            signOutUseCase = scope.get(),
            settingsRepository = scope.get(),
            deleteReservationUseCase = scope.get(),
            myReservationListRepository = scope.get(),
            acsUserPhotoRepository = scope.get(),
            firebaseAnalytics = scope.get(),
            canteenListRepository = scope.get(),
            customLinkRepository = scope.get(),
            singleBadgeMessageRepository = scope.get()
        )
    }
}
