/*
 * Nests log entries in a data object holding a logs list, giving a two-level request body.
 */
package eu.dralania.sharrylogger.json.request

import androidx.annotation.Keep
import d.n.a.p_2
import eu.dralania.sharrylogger.json.entity.LogItemJson

@Keep
@p_2(generateAdapter = true)
internal data class SendLogsRequestJson(
    val data: LogsRequestJson
) {
    @Keep
    @p_2(generateAdapter = true)
    data class LogsRequestJson(
        val logs: List<LogItemJson>,
    )
}
