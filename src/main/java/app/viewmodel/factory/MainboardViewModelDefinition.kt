/*
 * Builds a MainboardViewModel from a Bundle passed as the first Koin parameter, which supplies the
 * dashboard type and two display flags. The type decides which dashboard repositories are
 * resolved, so one view model class can serve several dashboards. All other dependencies are
 * resolved from the scope by type.
 */
package app.viewmodel.factory

import android.os.Bundle
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.feature_dashboard.data.repository.DashboardRepository
import com.mitanix.feature_dashboard.ui.viewmodel.MainboardViewModel
import dashboard3.DashboardWidgetRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Top-level definition for [MainboardViewModel].
 *
 * The dashboard repository and view model are resolved by qualifiers built from the dashboard type.
 */
internal object MainboardViewModelDefinition {
    internal fun create(scope: Scope, params: ParametersHolder): MainboardViewModel {
        val bundle = params.elementAt<Bundle>(0, Bundle::class)
        // The dashboardType entry must hold a DashboardType; if it is absent or of another type,
        // the cast throws.
        val type = bundle.getSerializable("dashboardType") as DashboardType
        // Bundle.getBoolean returns false for an absent key, so both flags default to off.
        val showToolbar = bundle.getBoolean("showToolbar")
        val showSwipeToRefresh = bundle.getBoolean("showSwipeToRefresh")

        // Each repository qualifier is the simple class name followed by type.name, so a type
        // named MAINBOARD gives "DashboardRepositoryMAINBOARD", the same name DashboardViewModel
        // resolves.
        return MainboardViewModel(
            type,
            showToolbar,
            showSwipeToRefresh,
            dashboardRepository = scope.get(
                qualifier = named("${DashboardRepository::class.java.simpleName}${type.name}")
            ),
            dashboardWidgetRepository = scope.get(
                qualifier = named("${DashboardWidgetRepository::class.java.simpleName}${type.name}")
            ),
            signedInUserRepository = scope.get(),
            appStateRepository = scope.get(),
            dashboardNavigator = scope.get(),
            deleteInvitationUseCase = scope.get(),
            resendInvitationUseCase = scope.get(),
            deleteReservationUseCase = scope.get(),
            deleteParkingReservationUseCase = scope.get(),
            releaseParkingReservationUseCase = scope.get(),
            invitationRepository = scope.get(),
            accessMessageListRepository = scope.get(),
            singleBadgeMessageRepository = scope.get(),
            cardFormatRepository = scope.get(),
            firebaseAnalytics = scope.get()
        )
    }
}
