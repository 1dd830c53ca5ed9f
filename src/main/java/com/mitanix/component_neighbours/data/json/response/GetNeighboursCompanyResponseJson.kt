/*
 * Wraps a single company; the company property is required and cannot be null.
 */
package com.mitanix.component_neighbours.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.CompanyJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
internal data class GetNeighboursCompanyResponseJson(
    val company: CompanyJson,
)
