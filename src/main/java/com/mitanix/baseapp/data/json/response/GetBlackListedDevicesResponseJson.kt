/*
 * Wraps a nullable list of BlackListedDeviceJson under the JSON key data, read and written by
 * GetBlackListedDevicesResponseJsonJsonAdapter.
 */
package com.mitanix.baseapp.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.BlackListedDeviceJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetBlackListedDevicesResponseJson(
    val data: List<BlackListedDeviceJson>?
)
