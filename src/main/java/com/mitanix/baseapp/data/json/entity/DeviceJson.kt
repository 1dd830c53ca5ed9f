package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import reflect.KeyBuffer

/**
 * type becomes "android" whenever the JSON omits it.
 */
@KeyBuffer(generateAdapter = true)
@Keep
data class DeviceJson(

    val code: String,
    val type: String = "android"

)
