/*
 * Holds a tag record in which uuid and name must be supplied, while params, slug, built_in and
 * translated_name default to null when not passed.
 */
package com.mitanix.component_booking.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@Keep
@JsonClass(generateAdapter = true)
data class Tag(
        val uuid: String,
        val name: String,
        val params: Params? = null,
        val slug: String? = null,
        @Json(name = "built_in") val builtIn: Boolean? = null,
        @Json(name = "translated_name") val translatedName: String? = null
) : Serializable
