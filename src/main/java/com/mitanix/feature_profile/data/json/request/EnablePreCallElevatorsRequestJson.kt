package com.mitanix.feature_profile.data.json.request

import androidx.annotation.Keep
import reflect.b_2

/**
 * The property keeps the snake_case JSON key as its own name.
 */
@Keep
@b_2(generateAdapter = true)
data class EnablePreCallElevatorsRequestJson(
    val precall_elevators: Boolean,
)
