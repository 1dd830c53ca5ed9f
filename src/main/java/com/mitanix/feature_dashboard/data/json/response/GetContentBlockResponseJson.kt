/*
 * Wraps one parsed content_block, which is null when the field is missing or JSON null.
 */
package com.mitanix.feature_dashboard.data.json.response

import androidx.annotation.Keep
import com.mitanix.feature_dashboard.data.json.entity.ContentBlockJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GetContentBlockResponseJson(
  val content_block: ContentBlockJson?
)
