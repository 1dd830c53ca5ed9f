/*
 * A single log record, keyed by a random UUID unless one is given, with user, component, level,
 * message and app identity.
 */
package com.mitanix.library_logger.entity

import java.util.UUID

data class LogItem(
    val id: String = UUID.randomUUID().toString(),
    val userId: String,
    val subComponent: LogComponent,
    val timestamp: Long,
    val level: LogLevel,
    val message: String,
    val version: String,
    val packageName: String
)
