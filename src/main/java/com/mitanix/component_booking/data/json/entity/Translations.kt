/*
 * Holds per-language lists for a description and a name, each null when absent from the JSON.
 */
package com.mitanix.component_booking.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Translations(val description: List<Translation>? = null, val name: List<Translation>? = null): java.io.Serializable
