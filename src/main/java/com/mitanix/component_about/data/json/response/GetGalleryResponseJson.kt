/*
 * Models one page of gallery results: an optional galleries list plus paging data that the adapter
 * never allows to be null.
 */
package com.mitanix.component_about.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_about.data.json.entity.GalleryJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GetGalleryResponseJson(
    val galleries: List<GalleryJson>?,
    val paging: PagingJson
)
