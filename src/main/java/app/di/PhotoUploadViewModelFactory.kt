/*
 * Constructs a PhotoUploadViewModel from the scope's SignedInUserRepository and WorkManager, in
 * that order, the same pair CreateServiceTicketFactory uses alongside ReportAPI and analytics.
 */
package app.di

import androidx.work.WorkManager
import app.account.SignedInUserRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.photoupload.PhotoUploadViewModel

internal object PhotoUploadViewModelFactory {
    fun create(scope: Scope, params: ParametersHolder): PhotoUploadViewModel =
        PhotoUploadViewModel(
            scope.get(SignedInUserRepository::class, null, null),
            scope.get(WorkManager::class, null, null),
        )
}
