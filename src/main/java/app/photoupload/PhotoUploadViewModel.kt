/*
 * Starts a background photo upload for the signed-in user through WorkManager and reports whether
 * it is still pending. The body enqueues the request and reports Success at once. It then mirrors
 * the work's state into uploadState.
 */
package app.photoupload

import androidx.lifecycle.MutableLiveData
import androidx.work.WorkInfo
import androidx.work.WorkManager

import app.account.SignedInUserRepository
import app.loading.GuardedLoadingBase
import app.util2.CoroutineLauncher

import com.mitanix.baseapp.data.api.PhotoUploadApi
import com.mitanix.baseapp.data.worker.PhotoUploadWorker

class PhotoUploadViewModel(
    private val signedInUserRepository: SignedInUserRepository,
    private val workManager: WorkManager
) : GuardedLoadingBase<PhotoUploadViewModel.Input, PhotoUploadViewModel.Result>() {


    data class Input (val photoUri: String)

    sealed class Result {
        data class Success(val nothing: Nothing? = null) : Result()
    }

    /**
     * Throws before anything is enqueued when no user ID is available. onResult gets Success right
     * after enqueueing, so Success does not mean the upload finished.
     */
    override val body = { input: Input, onResult: (Result) -> Unit ->
        val currentUserId = signedInUserRepository.getUserId() ?: throw Exception("Signed in user ID is required")
        val request = PhotoUploadWorker.buildRequest(input.photoUri, currentUserId, PhotoUploadApi.Target.USER)
        workManager.enqueue(request)

        CoroutineLauncher.launch {
            workManager.getWorkInfoByIdLiveData(request.id).observeForever {
                // Posts true while the work is ENQUEUED or RUNNING. Any other state, for example
                // SUCCEEDED or FAILED, posts false.
                uploadState.postValue(it.state == WorkInfo.State.ENQUEUED || it.state == WorkInfo.State.RUNNING)
            }
        }
        
        Result.Success().let(onResult)
    }

    val uploadState = MutableLiveData<Boolean>()
}
