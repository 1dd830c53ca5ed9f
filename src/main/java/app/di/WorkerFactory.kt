package app.di

import androidx.work.WorkManager
import app.account.SignedInUserRepository
import app.di.params.ParametersHolder
import app.di.scope.Scope
import app.photoupload.PhotoUploadViewModel

internal object WorkerFactory {
    /**
     * Builds a new PhotoUploadViewModel each call, with the user repository resolved before
     * WorkManager.
     */
    fun create(scope: Scope, params: ParametersHolder): PhotoUploadViewModel =
        PhotoUploadViewModel(
            scope.resolve(SignedInUserRepository::class, null, null) as SignedInUserRepository,
            scope.resolve(WorkManager::class, null, null) as WorkManager,
        )
}
