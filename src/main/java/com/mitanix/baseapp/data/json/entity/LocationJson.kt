/*
 * Holds one location node whose fields all default to null, with child locations nesting to form a
 * tree.
 */
package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class LocationJson(
    val id: Long? = null,
    val uuid: String? = null,
    val name: String? = null,
    val type: String? = null,
    val children: List<LocationJson>? = null
)
