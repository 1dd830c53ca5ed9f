/*
 * Wraps the scope's WorkManager in a PhotoUploadScheduler. WorkManager must be registered in Koin
 * before this runs.
 */
package app.di

import androidx.work.WorkManager
import app.data.provider.PhotoUploadScheduler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PhotoUploadSchedulerFactory {
    fun create(scope: Scope, params: ParametersHolder): PhotoUploadScheduler {
        return PhotoUploadScheduler(scope.get<WorkManager>())
    }
}
