package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import reflect.KeyBuffer

/**
 * Both links default to null, so either key may be missing from the JSON.
 */
@KeyBuffer(generateAdapter = true)
@Keep
data class CustomLinkMetaAndroidLinkJson(
    val external_link: String? = null,
    val store_link: String? = null,
)
