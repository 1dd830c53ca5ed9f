package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import reflect.KeyBuffer

/**
 * Both fields default to null, so an empty JSON object deserializes.
 */
@KeyBuffer(generateAdapter = true)
@Keep
data class CustomLinkContentJson(
        val language_id: String? = null,
        val label: String? = null
)
