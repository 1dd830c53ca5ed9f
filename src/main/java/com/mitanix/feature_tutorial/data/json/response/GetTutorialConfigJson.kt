/*
 * Top-level response holding the list of tutorial configs; the tutorials key is required when
 * parsing.
 */
package com.mitanix.feature_tutorial.data.json.response

import androidx.annotation.Keep
import com.mitanix.feature_tutorial.data.json.entity.TutorialConfigJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetTutorialConfigJson(
    val tutorials: List<TutorialConfigJson>
)
