/*
 * Immutable author record whose company, full name, id and image all default to null, so any of
 * them may be absent.
 */
package com.mitanix.feature_report.domain.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class Author(
    val company: Company? = null,
    val fullname: String? = null,
    val id: String? = null,
    val image: ImageJson? = null
) {
}
