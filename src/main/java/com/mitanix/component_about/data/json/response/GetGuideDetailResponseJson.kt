package com.mitanix.component_about.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_about.data.json.entity.GuideJson
import reflect.b_2

/**
 * guide is non-null, so a response that lacks it cannot be built.
 */
@b_2(generateAdapter = true)
@Keep
data class GetGuideDetailResponseJson(
    val guide: GuideJson
)
