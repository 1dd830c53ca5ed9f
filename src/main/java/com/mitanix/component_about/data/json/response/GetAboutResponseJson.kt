package com.mitanix.component_about.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_about.data.json.entity.AboutJson
import reflect.b_2

/**
 * about is non-null, so a response that lacks it cannot be built.
 */
@b_2(generateAdapter = true)
@Keep
data class GetAboutResponseJson(
  val about: AboutJson
)
