package com.mitanix.baseapp.data.api

import remote.ApiCall
import com.mitanix.baseapp.data.json.response.PhotoUploadResponse
import http.Multipart
import http.Part
import http.PartMap
import http.PostRequest
import httpbody.MultipartBody
import reflect.KeyBuffer
import java.util.HashMap

interface PhotoUploadApi {

    @Multipart
    @PostRequest("files/")
    fun uploadPhotos(
        @PartMap taskId: HashMap<String, Long>,
        @Part file: MultipartBody.Part
    ): ApiCall<PhotoUploadResponse>

    @KeyBuffer(generateAdapter = false)
    enum class Target(val jsonValue: String) {
        REPORT("Report"),
        FORUM_POST("Forum_Post"),
        FORUM_MARKET("Forum_Market"),
        USER("User"),
        CANTEEN_LUNCH_MENU("Carte")
    }
}
