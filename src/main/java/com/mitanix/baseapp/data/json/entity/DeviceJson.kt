/*
 * Device payload with a required code and a type that defaults to "android".
 */
package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class DeviceJson(

    val code: String,
    val type: String = "android"

)
