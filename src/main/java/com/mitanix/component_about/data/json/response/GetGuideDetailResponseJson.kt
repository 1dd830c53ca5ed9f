/*
 * Models the guide detail response body, which must carry a non-null guide object.
 */
package com.mitanix.component_about.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_about.data.json.entity.GuideJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GetGuideDetailResponseJson(
    val guide: GuideJson
)
