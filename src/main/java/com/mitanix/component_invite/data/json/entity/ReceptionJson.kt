/*
 * Holds a reception decoded from JSON by Moshi under snake_case keys; id and name are
 * non-nullable, while the other fields, including location, may be null.
 */
package com.mitanix.component_invite.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.LocationJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true) @Keep data class ReceptionJson(

    val id: Long,

    val uuid: String?,

    val created_at: String?,

    val updated_at: String?,

    val name: String,

    val location: LocationJson?,

    val is_company_default: Boolean?
)
