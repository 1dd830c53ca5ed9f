/*
 * Pairs a log item with an untyped list of extra values.
 */
package logger

import com.mitanix.library_logger.entity.LogItem

class LogWithExtras(
	val logItem: LogItem,
	val logExtraItems: List<Any>
)
