/*
 * Response body that holds one required image under "data"; @Keep stops shrinking from removing or
 * renaming it.
 */
package com.mitanix.component_access.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GetAcsUserPhotoJson(
    val data: ImageJson
)
