/*
 * Models a JSON object with one required polls array of PollJson entries, read through Moshi.
 */
package com.mitanix.component_poll.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_poll.data.json.entity.PollJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GetPollsResponseJson(
    val polls: List<PollJson>
)
