package com.mitanix.library_access.data.json.response

import androidx.annotation.Keep
import jsonmeta.JsonModel

/**
 * success is non-null, so a missing or null "success" key fails parsing.
 */
@Keep
@JsonModel(generateAdapter = true)
data class AccessCardGenericResponseJson(val success: Boolean)
