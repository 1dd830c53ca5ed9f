/*
 * JSON model pairing an optional language id with a label, both defaulting to null.
 */
package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class CustomLinkContentJson(
        val language_id: String? = null,
        val label: String? = null
)
