package com.mitanix.component_poll.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * A vote: the ids of the chosen answers.
 */
@JsonClass(generateAdapter = true)
@Keep
data class CreatePollAnswerRequestJson(
    val selectedQuestions: List<Long>
)
