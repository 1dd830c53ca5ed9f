/*
 * Maps the required "data" key of this response directly onto the domain type
 * EnablePreCallElevators.
 */
package com.mitanix.feature_profile.data.json.response

import androidx.annotation.Keep
import com.mitanix.feature_profile.domain.entity.EnablePreCallElevators
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class EnablePreCallElevatorsResponseJson(
    val data: EnablePreCallElevators
)
