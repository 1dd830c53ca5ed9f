/*
 * Holds the parsed guides response: one paging block and the list of guides, both required by the
 * paired adapter.
 */
package com.mitanix.component_about.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_about.data.json.entity.GuideJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GetGuidesResponseJson(

    val paging: PagingJson,

    val guides: List<GuideJson>

)
