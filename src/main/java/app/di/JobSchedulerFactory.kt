package app.di

import androidx.work.WorkManager
import app.account.SignedInUserRepository
import app.di.params.ParametersHolder
import app.di.scope.Scope
import app.jobs.CreateServiceTicket
import app.jobs.config.JobConfig
import com.google.firebase.analytics.FirebaseAnalytics

internal object JobSchedulerFactory {
    /**
     * Builds a CreateServiceTicket; its four positional arguments resolve left to right, and each
     * cast throws on null or another type.
     */
    fun create(scope: Scope, params: ParametersHolder): CreateServiceTicket =
        CreateServiceTicket(
            scope.resolve(JobConfig::class, null, null) as JobConfig,
            scope.resolve(SignedInUserRepository::class, null, null) as SignedInUserRepository,
            scope.resolve(WorkManager::class, null, null) as WorkManager,
            scope.resolve(FirebaseAnalytics::class, null, null) as FirebaseAnalytics,
        )
}
