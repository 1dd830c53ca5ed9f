/*
 * Request body with an author id, a description and a list of file strings; every field is
 * required.
 */
package com.mitanix.feature_report.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class CreateServiceTicketRequestJson(
    val author_id: String,
    val description: String,
    val files: List<String>
)
