/*
 * One param/data pair tied to a log entry through logItemId.
 */
package com.mitanix.library_logger.entity

import java.util.UUID

data class LogExtraItem(
    val id: String = UUID.randomUUID().toString(),
    var logItemId: String,
    val param: String,
    val data: String
)
