package com.mitanix.component_booking.data.json.entity

import androidx.annotation.Keep
import jsonmapping.JsonModel

/**
 * Either list stays null, not empty, when its key is absent from the JSON.
 */
@Keep
@JsonModel(generateAdapter = true)
data class Translations(val description: List<Translation>? = null, val name: List<Translation>? = null): java.io.Serializable
