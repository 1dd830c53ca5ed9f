package com.mitanix.library_logger.json.response

import androidx.annotation.Keep
import jsonannotation.JsonSerializable

/**
 * No fields: any response object maps to an empty instance.
 */
@JsonSerializable(generateAdapter = true)
@Keep
class SendLogsResponseJson
