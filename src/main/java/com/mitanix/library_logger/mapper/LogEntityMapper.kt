package com.mitanix.library_logger.mapper

import com.mitanix.library_logger.entity.LogExtraItem
import com.mitanix.library_logger.json.entity.LogItemJson
import logger.LogWithExtras
import org.joda.time.format.ISODateTimeFormat

/**
 * Turns a stored log event into the item the log API takes: the timestamp as ISO date-time, the
 * version and package name first among the extras, then the event's own extras in order.
 */
object LogEntityMapper {
    fun map(log: LogWithExtras): LogItemJson {
        val item = log.logItem
        val extras = linkedMapOf("version" to item.version, "package_name" to item.packageName)
        log.logExtraItems.filterIsInstance<LogExtraItem>().forEach { extras[it.param] = it.data }
        return LogItemJson(
            user_id = item.userId,
            subcomponent = item.subComponent.componentName,
            timestamp = ISODateTimeFormat.dateTime().print(item.timestamp),
            level = item.level.levelName,
            message = item.message,
            extras = extras
        )
    }
}
