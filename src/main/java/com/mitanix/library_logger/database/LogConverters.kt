/*
 * Converts the two enums to and from their constant names for storage; null maps to null both
 * ways, and valueOf throws for a stored name that no constant has.
 */
package com.mitanix.library_logger.database

import com.mitanix.library_logger.entity.LogComponent
import com.mitanix.library_logger.entity.LogLevel

/**
 * Stores LogComponent and LogLevel by constant name.
 */
class LogConverters {
    fun fromLogComponent(value: LogComponent?): String? = value?.name
    fun toLogComponent(value: String?): LogComponent? = value?.let { LogComponent.valueOf(it) }
    fun fromLogLevel(value: LogLevel?): String? = value?.name
    fun toLogLevel(value: String?): LogLevel? = value?.let { LogLevel.valueOf(it) }
}
