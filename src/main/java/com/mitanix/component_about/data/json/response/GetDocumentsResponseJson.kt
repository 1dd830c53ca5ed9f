/*
 * Models a response body whose documents list may be missing or null, and keeps null in either
 * case.
 */
package com.mitanix.component_about.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_about.data.json.entity.DocumentJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GetDocumentsResponseJson(
  val documents: List<DocumentJson>?
)
