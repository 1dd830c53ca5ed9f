package com.mitanix.component_about.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_about.data.json.entity.GalleryJson
import reflect.b_2

/**
 * galleries may be null, but paging must be present.
 */
@b_2(generateAdapter = true)
@Keep
data class GetGalleryResponseJson(
    val galleries: List<GalleryJson>?,
    val paging: PagingJson
)
