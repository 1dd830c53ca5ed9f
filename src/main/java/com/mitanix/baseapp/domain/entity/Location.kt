/*
 * Serializable location record whose nested child locations default to null when omitted.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Location(
    val id: Long,
    val uuid: String?,
    val name: String,
    val type: String?,
    var locations: List<Location>? = null
) : Serializable
