package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import reflect.KeyBuffer

/**
 * Coordinates may be null, so a missing or null key gives null.
 */
@KeyBuffer(generateAdapter = true)
@Keep
data class GpsJson(

    val lat: Double?,
    val lng: Double?

)
