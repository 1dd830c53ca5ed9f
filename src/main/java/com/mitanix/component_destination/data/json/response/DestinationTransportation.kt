package com.mitanix.component_destination.data.json.response

import androidx.annotation.Keep
import jsonannotations.JsonModel
import jsonannotations.JsonName
import java.io.Serializable

/**
 * Only id is non-null. approved, booking and description are typed Any?, so their JSON shape is
 * not fixed and callers must check the type.
 */
@Keep
@JsonModel(generateAdapter = true)
data class DestinationTransportation(
    @JsonName(name = "app_link") val appLink: String?,
    @JsonName(name = "approved") val approved: Any?,
    @JsonName(name = "booking") val booking: Any?,
    @JsonName(name = "description") val description: Any?,
    @JsonName(name = "external_id") val externalId: String?,
    @JsonName(name = "id") val id: String,
    @JsonName(name = "name") val name: String?,
    @JsonName(name = "phone") val phone: String?,
    @JsonName(name = "secure") val secure: Boolean?,
    @JsonName(name = "website") val website: String?
) : Serializable
