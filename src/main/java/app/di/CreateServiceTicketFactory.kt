/*
 * Builds a CreateServiceTicket from four scoped dependencies, passed in constructor order:
 * ReportAPI, SignedInUserRepository, WorkManager and FirebaseAnalytics.
 */
package app.di

import androidx.work.WorkManager
import app.account.SignedInUserRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.jobs.CreateServiceTicket
import app.report.ReportAPI
import com.google.firebase.analytics.FirebaseAnalytics

internal object CreateServiceTicketFactory {
    /**
     * If any of these types has no unqualified definition in the scope, its lookup throws and no
     * ticket object is created.
     */
    fun create(scope: Scope, params: ParametersHolder): CreateServiceTicket =
        CreateServiceTicket(
            scope.get(ReportAPI::class, null, null),
            scope.get(SignedInUserRepository::class, null, null),
            scope.get(WorkManager::class, null, null),
            scope.get(FirebaseAnalytics::class, null, null),
        )
}
