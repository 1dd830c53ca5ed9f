/*
 * Holds the single success flag of an access card response body.
 */
package com.mitanix.library_access.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class AccessCardGenericResponseJson(val success: Boolean)
