/*
 * Carries one required string, acs_image_id, under the JSON key of the same name.
 */
package com.mitanix.component_access.data.json.request

import com.squareup.moshi.JsonClass
import androidx.annotation.Keep

@JsonClass(generateAdapter = true)
@Keep
public data class UpdateUserAcsPhotoRequestJson(
    public val acs_image_id: String,
)
