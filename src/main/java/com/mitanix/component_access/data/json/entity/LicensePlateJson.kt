package com.mitanix.component_access.data.json.entity

import androidx.annotation.Keep
import annotations.JsonModel

/**
 * Every property is nullable, so an absent key and a JSON null both end up as null.
 */
@JsonModel(generateAdapter = true)
@Keep
data class LicensePlateJson(
    var license_plate: String?,
    var default: Boolean?,
    var uuid: String?
)
