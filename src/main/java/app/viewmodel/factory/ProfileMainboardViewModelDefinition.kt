/*
 * Builds a ProfileMainboardViewModel for Koin, resolving the user repository and navigator by type
 * and the dashboard repository by a name qualifier.
 */
package app.viewmodel.factory

import com.mitanix.feature_dashboard.data.repository.DashboardRepository
import com.mitanix.feature_dashboard.ui.viewmodel.ProfileMainboardViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Top-level definition for [ProfileMainboardViewModel].
 */
internal object ProfileMainboardViewModelDefinition {
    internal fun create(scope: Scope, params: ParametersHolder): ProfileMainboardViewModel {
        // The qualifier is "DashboardRepositoryPROFILE", the simple class name plus PROFILE, so it
        // changes if that class is renamed.
        return ProfileMainboardViewModel(
            signInUserRepository = scope.get(),
            dashboardNavigator = scope.get(),
            dashboardRepository = scope.get(qualifier = named("${DashboardRepository::class.java.simpleName}" + "PROFILE"))
        )
    }
}
