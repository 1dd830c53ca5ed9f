/*
 * A Moshi-serialized request body with a required "format_id" and an optional "pin" that may be
 * null.
 */
package com.mitanix.library_access.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class IssueCardRequestJson(@Json(name = "format_id")
val formatId: String,
@Json(name = "pin")
val pin: String?)
