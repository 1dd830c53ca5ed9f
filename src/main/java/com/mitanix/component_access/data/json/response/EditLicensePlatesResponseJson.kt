/*
 * Holds the result of editing a license plate: an updated flag and the plate, both null when
 * absent.
 */
package com.mitanix.component_access.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_access.data.json.entity.LicensePlateJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class EditLicensePlatesResponseJson(
    val updated: Boolean? = null,
    val license_plate: LicensePlateJson? = null
)
