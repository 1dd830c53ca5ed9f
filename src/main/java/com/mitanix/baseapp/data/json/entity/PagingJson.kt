/*
 * Carries paging state from the JSON keys is_last and total_items; both are required because
 * neither has a default.
 */
package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class PagingJson(
    @Json(name = "is_last") val isLast : Boolean,
    @Json(name = "total_items") val totalItems : Int
)
