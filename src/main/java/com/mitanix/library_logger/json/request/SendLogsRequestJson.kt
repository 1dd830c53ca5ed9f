/*
 * Request body for uploading logs: Moshi writes it as an object whose data field holds a logs
 * array of LogItemJson entries.
 */
package com.mitanix.library_logger.json.request

import androidx.annotation.Keep
import com.mitanix.library_logger.json.entity.LogItemJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class SendLogsRequestJson(val data: LogsRequestJson) {

    @JsonClass(generateAdapter = true)
    @Keep
    data class LogsRequestJson(val logs: List<LogItemJson>)
}
