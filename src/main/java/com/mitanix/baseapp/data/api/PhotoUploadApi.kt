/*
 * Retrofit service that posts one file plus a map of numeric form fields as a single multipart
 * request to the relative path files/.
 */
package com.mitanix.baseapp.data.api

import retrofit2.Call
import com.mitanix.baseapp.data.json.response.PhotoUploadResponse
import okhttp3.MultipartBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import com.squareup.moshi.JsonClass
import java.util.HashMap

interface PhotoUploadApi {

    /**
     * Each map entry is sent as its own part named by its key; the returned Call does nothing
     * until the caller executes or enqueues it.
     */
    @Multipart
    @POST("files/")
    fun uploadPhotos(
        @PartMap taskId: HashMap<String, Long>,
        @Part file: MultipartBody.Part
    ): Call<PhotoUploadResponse>

    @JsonClass(generateAdapter = false)
    enum class Target(val jsonValue: String) {
        REPORT("Report"),
        FORUM_POST("Forum_Post"),
        FORUM_MARKET("Forum_Market"),
        USER("User"),
        CANTEEN_LUNCH_MENU("Carte")
    }
}
