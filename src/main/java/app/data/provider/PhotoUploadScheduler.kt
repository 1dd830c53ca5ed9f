/*
 * Builds one upload work request for each image that has a uri and chains them into a single
 * WorkManager continuation, so they run one after another. If no image has a uri, nothing is
 * enqueued. For each input id, pendingUploads maps each request's work id to its uri. Entries
 * already pending for that id are merged in before the new ones, and the map is seeded from
 * uploads while it is empty. Each request is observed until its work finishes, and every state
 * change republishes the map through uploads. The result callback is ignored.
 */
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

class PhotoUploadScheduler(
    private val workManager: WorkManager
) : GuardedLoadingBase<PhotoUploadScheduler.Input, PhotoUploadScheduler.Action>() {

    override val body: (Input, (Action) -> Unit) -> Unit = { input, _ ->
        val uploadRequests = mutableListOf<OneTimeWorkRequest>()
        val photoUris = mutableMapOf<UUID, String>()

        val jobsToUploads = pendingUploads.also {
            // One map shared by every call, seeded from uploads while it is empty, so pending
            // uploads for other ids survive this call.
            if (it.isEmpty()) it.putAll(uploads.value ?: mutableMapOf())
        }

        jobsToUploads[input.id]?.also { photoUris.putAll(it) }

        input.images.forEach { image ->
            image.uri?.let { uri ->
                val request = PhotoUploadWorker.buildRequest(uri, input.id, input.target)
                uploadRequests.add(request)
                // Keying by the work request id lets the observer below remove exactly this upload
                // when its work finishes; two images with uris and one without give two requests
                // and two entries.
                photoUris[request.id] = uri
            }
        }

        synchronized(jobsToUploads) { jobsToUploads[input.id] = photoUris }

        // Chain all requests into one continuation and enqueue it
        uploadRequests.fold(null) { acc: WorkContinuation?, request ->
            acc?.then(request) ?: input.workManager.beginWith(request)
        }?.enqueue()

        CoroutineLauncher.launch {
            uploadRequests.forEach { request ->
                val workInfoLiveData = workManager.getWorkInfoByIdLiveData(request.id)
                // lateinit lets the observer's own lambda refer to the observer so it can
                // unregister itself.
                lateinit var observer: LiveDataObserver
                observer = LiveDataObserver { workInfo ->
                        // Drop finished uploads from the pending map
                        if (workInfo?.state?.isFinished == true) {
                            // Locks the same map as the write above, because observer callbacks
                            // and later calls can touch it concurrently.
                            synchronized(jobsToUploads) {
                                if (jobsToUploads[input.id]?.containsKey(request.id) == true) {
                                    jobsToUploads[input.id]?.remove(request.id)
                                }
                            }
                            // observeForever is not tied to a lifecycle, so the observer stays
                            // registered until it removes itself here after the finished state.
                            workInfoLiveData.removeObserver(observer)
                        }
                        // Posts on every state change, not only when work finishes, and posts the
                        // same shared map instance each time.
                        uploads.postValue(jobsToUploads)
                    }
                workInfoLiveData.observeForever(observer)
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

    /**
     * Outer key is the input id; the inner map goes from work request id to image uri for uploads
     * not yet finished.
     */
    val uploads = MutableLiveData<MutableMap<Long, MutableMap<UUID, String>>>()

    /**
     * Lives on the scheduler instance, so it is shared across all calls for all ids.
     */
    private val pendingUploads = mutableMapOf<Long, MutableMap<UUID, String>>()

    /**
     * A named Observer instance is needed so the same object can be passed to removeObserver.
     */
    private class LiveDataObserver(
        private val function: (WorkInfo?) -> Unit
    ) : Observer<WorkInfo?> {
        override fun onChanged(value: WorkInfo?) {
            function(value)
        }
    }
}
