/*
 * Holds one log entry's user, subcomponent, timestamp, level, message and string extras, all as
 * strings.
 */
package eu.dralania.sharrylogger.json.entity

import androidx.annotation.Keep
import d.n.a.p_2

@Keep
@p_2(generateAdapter = true)
internal data class LogItemJson(
    val user_id: String,
    val subcomponent: String,
    val timestamp: String,
    val level: String,
    val message: String,
    val extras: Map<String, String>,
)
