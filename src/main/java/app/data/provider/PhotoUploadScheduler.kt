package app.data.provider

import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkContinuation
import app.loading.GuardedLoadingBase
import app.util2.CoroutineLauncher
import com.mitanix.baseapp.data.api.PhotoUploadApi
import com.mitanix.baseapp.data.worker.PhotoUploadWorker
import com.mitanix.baseapp.domain.entity.Image
import java.util.UUID

/**
 * Queues one upload per image with a uri and tracks which uris are still pending, per input id, in
 * uploads.
 */
class PhotoUploadScheduler(
    private val workManager: WorkManager
) : GuardedLoadingBase<PhotoUploadScheduler.Input, PhotoUploadScheduler.Action>() {

    override val body: (Input, (Action) -> Unit) -> Unit = { input, _ ->
        val uploadRequests = mutableListOf<OneTimeWorkRequest>()
        val photoUris = mutableMapOf<UUID, String>()

        val jobsToUploads = mutableMapOf<Long, MutableMap<UUID, String>>().also {
            // Copies every entry already held in uploads, or starts empty, so pending uploads for
            // other ids survive this call.
            it.putAll(uploads.value ?: mutableMapOf())
        }

        jobsToUploads[input.id]?.also { photoUris.putAll(it) }

        input.images.forEach { image ->
            image.uri?.let { uri ->
                val request = PhotoUploadWorker.buildRequest(uri, input.id, input.target)
                uploadRequests.add(request)
                // Keyed by request.a(), the same key the observer below removes once that work is
                // finished.
                photoUris[request.id] = uri
            }
        }

        jobsToUploads[input.id] = photoUris

        // Chain all requests into one continuation and enqueue it
        uploadRequests.fold(null) { acc: WorkContinuation?, request ->
            acc?.then(request) ?: input.workManager.beginWith(request)
        }?.enqueue()

        CoroutineLauncher.launch {
            // One observer per request; all of them share the same jobsToUploads map.
            uploadRequests.forEach { request ->
                workManager.getWorkInfoByIdLiveData(request.id).observeForever(
                    LiveDataObserver { workInfo ->
                        // Drop finished uploads from the pending map
                        if (workInfo?.state?.isFinished == true) {
                            if (jobsToUploads[input.id]?.containsKey(request.id) == true) {
                                jobsToUploads[input.id]?.remove(request.id)
                            }
                        }
                        // Publishes the whole map on every change, even when nothing was removed.
                        uploads.postValue(jobsToUploads)
                    }
                )
            }
        }
    }

    data class Input(
        val id: Long,
        val images: List<Image>,
        val target: PhotoUploadApi.Target,
        val workManager: WorkManager
    )

    abstract class Action

    val uploads = MutableLiveData<MutableMap<Long, MutableMap<UUID, String>>>()

    private class LiveDataObserver(
        private val function: (WorkInfo?) -> Unit
    ) : Observer<WorkInfo?> {
        override fun onChanged(value: WorkInfo?) {
            function(value)
        }
    }
}
