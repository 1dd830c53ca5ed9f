/*
 * Serializable location record with optional GPS coordinates and nested child locations that
 * default to null.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class NewLocation(
    val id: String,
    val name: String,
    val type: String?,
    val gpsLat: Double?,
    val gpsLng: Double?,
    var locations: List<NewLocation>? = null
) : Serializable
