/*
 * Holds one page of locations with its paging data, both required and non-null.
 */
package com.mitanix.component_access.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.LocationJson
import com.mitanix.baseapp.data.json.entity.PagingJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GetLocationListResponseJson(
    val paging: PagingJson,
    val locations: List<LocationJson>
)
