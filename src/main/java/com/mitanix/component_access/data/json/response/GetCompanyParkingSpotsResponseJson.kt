/*
 * Response that lists companies, each with a "spots_allowed" object whose bookable count may be
 * absent or null. Every class is marked for a Moshi adapter and kept through shrinking.
 */
package com.mitanix.component_access.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GetCompanyParkingSpotsResponseJson(
    val companies: List<CompanyJson>
) {
    @JsonClass(generateAdapter = true)
    @Keep
    data class CompanyJson(
        @Json(name = "spots_allowed") val spotsAllowed: SpotsAllowedJson
    )

    @JsonClass(generateAdapter = true)
    @Keep
    data class SpotsAllowedJson(
        val bookable: Int?
    )
}
