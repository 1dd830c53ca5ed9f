package com.mitanix.component_access.data.json.request

import androidx.annotation.Keep
import reflect.b_2

/**
 * Parsing rejects a missing or null "acs_image_id" value.
 */
@b_2(generateAdapter = true)
@Keep
public data class UpdateUserAcsPhotoRequestJson(
    public val acs_image_id: String,
)
