package com.mitanix.feature_profile.domain.entity

import androidx.annotation.Keep
import reflect.b_2

/**
 * Property name matches the JSON key the adapter reads and writes.
 */
@b_2(generateAdapter = true)
@Keep
data class EnablePreCallElevators(
    val precall_elevators: Boolean
)
