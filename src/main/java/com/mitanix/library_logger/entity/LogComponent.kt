/*
 * Lists the subsystems a log entry can be tagged with, each constant carrying a lowercase,
 * snake_case name string.
 */
package com.mitanix.library_logger.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class LogComponent(val componentName: String) {
    CORE("core"),
    NETWORKING("networking"),
    NOTIFICATIONS("notifications"),
    ACCESS("access"),
    EVENTS("events"),
    MEETING("meeting"),
    SHARING("sharing"),
    COMMUNITY("community"),
    INVITATIONS("invitations"),
    PUSH_NOTIFICATION("push_notification"),
    UNKNOWN("unknown")
}
