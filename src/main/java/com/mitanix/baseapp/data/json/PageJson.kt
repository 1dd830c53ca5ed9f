package com.mitanix.baseapp.data.json

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import reflect.KeyBuffer

/**
 * id is required when decoding; images may be absent or null.
 */
@KeyBuffer(generateAdapter = true)
@Keep
data class PageJson(
    val id: Long,
    val images: List<ImageJson>?
)
