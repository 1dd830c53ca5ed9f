/*
 * Empty response body: any JSON object decodes to it, because it has no fields.
 */
package com.mitanix.library_logger.json.response

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
class SendLogsResponseJson
