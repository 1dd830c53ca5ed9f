package com.mitanix.component_destination.data.json.response

import androidx.annotation.Keep
import jsonannotations.JsonModel
import jsonannotations.JsonName
import java.io.Serializable

/**
 * id is the one required field; the adapter rejects a payload that lacks it or has it null.
 */
@Keep
@JsonModel(generateAdapter = true)
data class DestinationRisk(
    @JsonName(name = "category") val category: String?,
    @JsonName(name = "description") var description: String?,
    @JsonName(name = "id") val id: String,
    @JsonName(name = "name") val name: String?
) : Serializable
