/*
 * Wraps a single required canteen so Moshi can decode a one-canteen response object.
 */
package com.mitanix.component_canteen.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_canteen.data.json.entity.CanteenJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetCanteenResponseJson(
    val canteen: CanteenJson
)
