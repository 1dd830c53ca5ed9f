/*
 * A Moshi-serialized request body that carries one state string under the JSON key "state".
 */
package com.mitanix.library_access.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class ChangeBadgeStateRequestJson(@Json(name = "state")
val state: String)
