/*
 * Moshi-mapped response body that pairs a list of company entries with a spots_count object; both
 * fields are non-null, so the JSON must carry each.
 */
package com.mitanix.component_access.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_access.data.json.response.GetCompanyParkingSpotsResponseJson.CompanyJson as ParkingSpotCompanyJson
import com.mitanix.component_access.data.json.entity.ParkingSpotsJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GetParkingSpotsResponseJson(
    val companies: List<ParkingSpotCompanyJson>,
    val spots_count: ParkingSpotsJson
)
