/*
 * Models a response body that holds one required about object, which its Moshi adapter reads and
 * writes.
 */
package com.mitanix.component_about.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_about.data.json.entity.AboutJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GetAboutResponseJson(
  val about: AboutJson
)
