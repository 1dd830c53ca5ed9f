/*
 * Nullable tutorial name and enabled flag, read from JSON through Moshi.
 */
package com.mitanix.feature_tutorial.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class TutorialConfigJson(
    val name: String?,
    val enabled: Boolean?
)
