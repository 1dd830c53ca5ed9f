/*
 * Models a canteen list response for Moshi: a required list of canteens plus optional paging that
 * defaults to null.
 */
package com.mitanix.component_canteen.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_canteen.data.json.entity.CanteenJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetCanteenListResponseJson(
    val paging: PagingJson? = null,
    val canteens: List<CanteenJson>
)
