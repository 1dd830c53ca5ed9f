/*
 * Role record mapped from JSON. Every field is nullable, including a list of level strings and a
 * nested destination system.
 */
package com.mitanix.component_access.data.json.entity

import com.squareup.moshi.JsonClass
import androidx.annotation.Keep

@JsonClass(generateAdapter = true)
@Keep
data class AccessRoleJson(
    val id: String?,
    val name: String?,
    val levels: List<String>?,
    val site_id: String?,
    val is_default: Boolean?,
    val destination_system: DestinationSystemJson?
)
