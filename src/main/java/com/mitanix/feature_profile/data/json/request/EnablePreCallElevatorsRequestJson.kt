/*
 * Request body with one required precall_elevators flag, named exactly like its JSON key.
 */
package com.mitanix.feature_profile.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class EnablePreCallElevatorsRequestJson(
    val precall_elevators: Boolean,
)
