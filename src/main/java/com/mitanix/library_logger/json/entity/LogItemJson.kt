package com.mitanix.library_logger.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * Outgoing shape of a log entry: every field is a string, including the timestamp, and extras form
 * a name-to-value map.
 */
@Keep
@JsonClass(generateAdapter = true)
data class LogItemJson(
    val user_id: String,
    val subcomponent: String,
    val timestamp: String,
    val level: String,
    val message: String,
    val extras: Map<String, String>
)
