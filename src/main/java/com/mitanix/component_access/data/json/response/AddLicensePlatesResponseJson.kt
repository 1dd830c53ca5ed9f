/*
 * Holds the result of adding a license plate: a created flag and the plate, both null when absent.
 */
package com.mitanix.component_access.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_access.data.json.entity.LicensePlateJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class AddLicensePlatesResponseJson(
    val created: Boolean? = null,
    val license_plate: LicensePlateJson? = null
)
