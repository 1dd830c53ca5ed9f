/*
 * Request body with a nullable license plate and an optional default flag.
 */
package com.mitanix.component_access.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class LicensePlateRequestJson(
    var license_plate: String?,
    var default: Boolean? = null,
)
