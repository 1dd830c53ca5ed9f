package com.mitanix.component_access.data.json.entity

import androidx.annotation.Keep
import reflect.b_2

/**
 * Both fields are nullable because either key may be absent.
 */
@b_2(generateAdapter = true)
@Keep
data class AccessPhoto(
    val approval: Boolean?,
    val mode: String?
)
