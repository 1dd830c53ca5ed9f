/*
 * Holds a destination system's connection identifier and id as required, non-null strings.
 */
package com.mitanix.component_access.data.json.entity

import com.squareup.moshi.JsonClass
import androidx.annotation.Keep

@JsonClass(generateAdapter = true)
@Keep
data class DestinationSystemJson(
    val connection_identifier: String,
    val id: String
)
