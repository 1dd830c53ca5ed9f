package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import reflect.KeyBuffer

/**
 * Every property defaults to null, so the JSON may omit any key.
 */
@KeyBuffer(generateAdapter = true)
@Keep
data class CustomLinkJson(
    val label: String? = null,
    val meta: CustomLinkMetaJson? = null,
    val type: String? = null,
    val uuid: String? = null,
    val target_type: String? = null,
    val contents: List<CustomLinkContentJson>? = null,
)
