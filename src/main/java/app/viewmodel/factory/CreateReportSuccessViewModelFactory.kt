/*
 * Builds a CreateReportSuccessViewModel whose only dependency is the ReportNavigator from the Koin
 * scope. The parameters passed in are never read.
 */
package app.viewmodel.factory

import com.mitanix.feature_report.ui.viewmodel.CreateReportSuccessViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import navigation.ReportNavigator

object CreateReportSuccessViewModelFactory :
    (Scope, ParametersHolder) -> CreateReportSuccessViewModel {

    override fun invoke(scope: Scope, params: ParametersHolder): CreateReportSuccessViewModel {
        return CreateReportSuccessViewModel(scope.get<ReportNavigator>())
    }
}
