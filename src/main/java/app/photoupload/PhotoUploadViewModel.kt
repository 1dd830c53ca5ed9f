package app.photoupload

import androidx.lifecycle.w_2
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
     * Throws before any request is built when no signed-in user ID is available.
     */
    override val body = { input: Input, onResult: (Result) -> Unit ->
        val currentUserId = signedInUserRepository.getUserId() ?: throw Exception("Signed in user ID is required")
        val request = PhotoUploadWorker.RetryHandler.createRequest(input.photoUri, currentUserId, PhotoUploadApi.Target.USER)
        workManager.e(request)

        CoroutineLauncher.launch {
            workManager.j(request.a()).k {
                // True only while the work's state is ENQUEUED or RUNNING, false for every other
                // state.
                uploadState.q(it.f() == WorkInfo.State.ENQUEUED || it.f() == WorkInfo.State.RUNNING)
            }
        }
        
        Result.Success().let(onResult)
    }

    /**
     * Declared after body, which only reads it when invoked after construction, so it is
     * initialized by then.
     */
    val uploadState = w_2<Boolean>()
}
