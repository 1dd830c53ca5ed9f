/*
 * Holds a license plate string, a default flag and a uuid, all mutable and nullable.
 */
package com.mitanix.component_access.data.json.entity

import com.squareup.moshi.JsonClass
import androidx.annotation.Keep

@JsonClass(generateAdapter = true)
@Keep
data class LicensePlateJson(
    var license_plate: String?,
    var default: Boolean?,
    var uuid: String?
)
