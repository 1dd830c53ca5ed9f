/*
 * Wraps the required list of lunch menus that Moshi decodes from a lunch menu response.
 */
package com.mitanix.component_canteen.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_canteen.data.json.entity.LunchMenuJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetCanteenLunchMenuResponseJson(
    val lunch_menus: List<LunchMenuJson>
)
