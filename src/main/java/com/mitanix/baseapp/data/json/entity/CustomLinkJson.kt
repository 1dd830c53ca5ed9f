/*
 * Holds one custom link as parsed from JSON; every field is nullable and defaults to null, so any
 * key may be absent.
 */
package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class CustomLinkJson(
    val label: String? = null,
    val meta: CustomLinkMetaJson? = null,
    val type: String? = null,
    val uuid: String? = null,
    val target_type: String? = null,
    val contents: List<CustomLinkContentJson>? = null,
)
