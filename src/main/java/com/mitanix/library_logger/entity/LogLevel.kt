package com.mitanix.library_logger.entity

import com.squareup.moshi.JsonClass

/**
 * Severity of a log event; levelName is what the log API receives.
 */
@JsonClass(generateAdapter = false)
enum class LogLevel(val levelName: String) {
    INFO("info"),
    WARNING("warning"),
    ERROR("error"),
    CRITICAL("critical")
}
