/*
 * Holds the parsed content_blocks array, which its adapter leaves null when the field is missing
 * or null.
 */
package com.mitanix.feature_dashboard.data.json.response

import androidx.annotation.Keep
import com.mitanix.feature_dashboard.data.json.entity.ContentBlockJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GetContentBlockListResponseJson(
  val content_blocks: List<ContentBlockJson>?
)
