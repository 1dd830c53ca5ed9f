/*
 * Carries an optional type string and an optional subType string; the JSON key for subType is
 * "sub_type".
 */
package com.mitanix.component_booking.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@Keep
@JsonClass(generateAdapter = true)
data class Params(

  @Json(name = "sub_type")
  val subType : String? =null,

  val type: String? =null
) : Serializable
