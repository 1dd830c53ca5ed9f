/*
 * Describes a location through an optional id, name and type; each is null when the JSON leaves it
 * out.
 */
package com.mitanix.component_booking.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import java.io.Serializable

@Keep
@JsonClass(generateAdapter = true)
data class Location(

  val id : String? =null,

  val name : String? =null,

  val type : String? =null
) : Serializable
