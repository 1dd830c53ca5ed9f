/*
 * Carries a single required precall_elevators flag that Moshi reads and writes as JSON.
 */
package com.mitanix.feature_profile.domain.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class EnablePreCallElevators(
    val precall_elevators: Boolean
)
