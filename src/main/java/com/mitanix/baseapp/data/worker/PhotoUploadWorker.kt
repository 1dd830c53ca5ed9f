/*
 * Runs a photo upload as background work. buildRequest packs the photo URI, an ID and an optional
 * target into input data and requires a connected network. doWork reads these back under the same
 * keys, compresses the image and posts it as a multipart "picture" part. The call's outcome
 * becomes success (carrying the returned image ID), failure or retry.
 */
package com.mitanix.baseapp.data.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import androidx.work.Worker
import com.mitanix.baseapp.data.api.PhotoUploadApi
import app.api.executeCall
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.storage.ImageFileCompressor

class PhotoUploadWorker(
    private val context: Context,
    params: WorkerParameters
) : Worker(context, params), KoinComponent {
    /**
     * Resolved lazily through Koin on first use inside doWork.
     */
    private val api: PhotoUploadApi by inject()

    override fun doWork(): Result {
        var result: Result? = null
        val uriStr = inputData.getString("PHOTO_URI_STRING") ?: throw Throwable("PHOTO_URI_STRING null")

        val targetStr = inputData.getString("TARGET")
        val id = inputData.getLong("ID", 0)
        if (id == 0L) Result.failure()

        // With a target, the map holds one entry keyed by the target's JSON value, e.g. target "x"
        // and id 5 give {"target[x]": 5}. With no target, the map stays empty.
        val targetAndId: HashMap<String, Long> = HashMap<String, Long>().apply {
            targetStr?.let {
                put("target[$it]", id)
            }
        }

        try {
            val file = ImageFileCompressor.compressImageFile(context, uriStr)
            val image: RequestBody = file.asRequestBody("image/jpg".toMediaType())
            val imageFormData = MultipartBody.Part.createFormData("picture", file.name, image)
            // An error response gives failure, which WorkManager does not retry. A call failure
            // gives retry, so the work is scheduled again. Success stores the image UUID as output
            // under "imageId".
            api.uploadPhotos(targetAndId, imageFormData).executeCall(
                success = { s  ->
                    val imageId = s.body()!!.image.uuid!!
                    val outData = Data.Builder().putString("imageId", imageId).build()
                    result = Result.success(outData)
                },
                error = { result = Result.failure() },
                failure = { result = Result.retry()}
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            result = Result.failure()
        }
        // If no callback set a result, the work ends as failure.
        return result ?: Result.failure()
    }

    companion object {
        /**
         * The keys written here must match the ones doWork reads.
         */
        fun buildRequest(fileUri: String, id: Long, target: PhotoUploadApi.Target? = null): OneTimeWorkRequest {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val dataBuilder = Data.Builder()
                .putString("PHOTO_URI_STRING", fileUri)
                .putLong("ID", id)

            // TARGET is only written when a target is given.
            target?.let {
                dataBuilder.putString("TARGET", it.jsonValue)
            }

            return OneTimeWorkRequestBuilder<PhotoUploadWorker>()
                .setConstraints(constraints)
                .setInputData(dataBuilder.build())
                .build()
        }
    }
}
