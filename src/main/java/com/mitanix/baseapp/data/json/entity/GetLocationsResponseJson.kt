/*
 * Response holding a list of locations and the paging information, both required.
 */
package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GetLocationsResponseJson(

    val locations: List<LocationJson>,
    val paging: PagingJson

)
