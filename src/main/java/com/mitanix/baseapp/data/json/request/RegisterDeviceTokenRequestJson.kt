/*
 * Request body wrapping a single DeviceJson, serialized by Moshi under the key "device".
 */
package com.mitanix.baseapp.data.json.request

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.DeviceJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class RegisterDeviceTokenRequestJson(
    val device: DeviceJson
)
