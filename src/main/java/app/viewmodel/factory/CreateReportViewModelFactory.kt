/*
 * Builds a CreateReportViewModel by resolving each of its six dependencies from the Koin scope:
 * app state, signed-in user, navigation, service ticket creation, analytics and location. No
 * parameters are read, so every instance depends only on what the scope provides.
 */
package app.viewmodel.factory

import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.feature_report.ui.viewmodel.CreateReportViewModel
import app.account.AppStateRepository
import app.account.LocationRepository
import app.account.SignedInUserRepository
import app.jobs.CreateServiceTicket
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import navigation.ReportNavigator

object CreateReportViewModelFactory : (Scope, ParametersHolder) -> CreateReportViewModel {

    override fun invoke(scope: Scope, params: ParametersHolder): CreateReportViewModel {
        return CreateReportViewModel(
            appStateRepository = scope.get<AppStateRepository>(),
            signedInUserRepository = scope.get<SignedInUserRepository>(),
            reportNavigator = scope.get<ReportNavigator>(),
            createServiceTicketUseCase = scope.get<CreateServiceTicket>(),
            firebaseAnalytics = scope.get<FirebaseAnalytics>(),
            locationRepository = scope.get<LocationRepository>()
        )
    }
}
