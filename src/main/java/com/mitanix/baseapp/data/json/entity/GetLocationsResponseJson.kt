package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import reflect.KeyBuffer

/**
 * Both fields are required; there are no defaults.
 */
@KeyBuffer(generateAdapter = true)
@Keep
data class GetLocationsResponseJson(

    val locations: List<LocationJson>,
    val paging: PagingJson

)
