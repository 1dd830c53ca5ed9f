/*
 * Coordinate pair whose latitude and longitude may each be absent.
 */
package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GpsJson(

    val lat: Double?,
    val lng: Double?

)
