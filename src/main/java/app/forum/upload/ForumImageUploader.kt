/*
 * Tracks the images of forum items whose uploads are pending, and starts those uploads in the
 * background. enqueueUploads turns each image into a PhotoUploadWorker request and chains the
 * requests in WorkManager. It also stores the item's image list in the LiveData cache. The cache
 * entry is removed once the first request finishes. getImages and hasImages read the cache's
 * current value.
 */
package app.forum.upload

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.work.WorkManager
import app.util2.CoroutineLauncher
import com.mitanix.baseapp.data.api.PhotoUploadApi
import com.mitanix.baseapp.data.worker.PhotoUploadWorker
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.component_forum.domain.entity.ForumItemType
import androidx.work.WorkContinuation
import androidx.work.WorkInfo

object ForumImageUploader {
    /**
     * Maps a forum item id to its pending images. Every change publishes a new map instead of
     * mutating the current one.
     */
    val cache = MutableLiveData<Map<Long, List<Image>>>(emptyMap())

    fun getImages(id: Long?): List<Image>? {
        if (id == null) {
            return null
        }
        val cacheMap = cache.value
        if (cacheMap != null) {
            // getValue throws NoSuchElementException when the id has no entry, so hasImages tells
            // whether this call can return a list.
            return cacheMap.getValue(id)
        }
        return null
    }

    fun hasImages(id: Long): Boolean {
        return cache.value?.containsKey(id) == true
    }

    fun enqueueUploads(
        workManager: WorkManager,
        id: Long,
        forumItemType: ForumItemType,
        images: List<Image>,
    ) {
        // Images without a URI are skipped. For example, three images with one null URI give two
        // requests.
        val requests =
            images.mapNotNull { image ->
                val imageUri =
                    image.uri ?: return@mapNotNull null
                // An item type other than MARKET or POST throws, but only once some image has a
                // URI.
                val target =
                    when (forumItemType) {
                        ForumItemType.MARKET -> PhotoUploadApi.Target.FORUM_MARKET
                        ForumItemType.POST -> PhotoUploadApi.Target.FORUM_POST
                        else -> throw Throwable("unsupported forum item type")
                    }
                PhotoUploadWorker.buildRequest(imageUri, id, target)
            }
        // Chain the upload requests so they run one after another.
        var workOperation: WorkContinuation? = null
        requests.forEach {
            workOperation =
                workOperation?.then(it) ?: workManager.beginWith(
                    it,
                )
        }
        // Only when at least one request exists does the full images list replace any earlier
        // entry for this id, and that list includes the URI-less images.
        if (requests.firstOrNull() != null) {
            val newMap =
                mutableMapOf<Long, List<Image>>().apply {
                    putAll(cache.value.orEmpty())
                    put(id, images)
                }
            cache.value = newMap
        }
        CoroutineLauncher.launch {
            val first = requests.firstOrNull() ?: return@launch
            val workInfo = workManager.getWorkInfoByIdLiveData(first.id)
            // Drop the cached images once the first upload has finished.
            val liveData = workInfo
            workInfo.observeForever(
                object : Observer<WorkInfo> {
                    override fun onChanged(workInfo: WorkInfo) {
                    val newMap =
                        mutableMapOf<Long, List<Image>>().apply {
                            putAll(cache.value.orEmpty())
                            // A finished state is succeeded, failed or cancelled. On that state
                            // the id is dropped and the observer detaches itself, so it fires no
                            // more.
                            if (workInfo.state.isFinished &&
                                containsKey(id)
                            ) {
                                remove(
                                    id,
                                )
                            }
                        }
                    cache.postValue(newMap)
                    if (workInfo.state.isFinished) {
                        liveData.removeObserver(this)
                    }
                    }
                },
            )
        }
        // When no image had a URI the continuation stays null and nothing is enqueued.
        workOperation?.enqueue()
    }
}
