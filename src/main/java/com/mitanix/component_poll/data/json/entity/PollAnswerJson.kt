package com.mitanix.component_poll.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * One answer of a poll, with its vote count and whether the user chose it.
 */
@JsonClass(generateAdapter = true)
@Keep
data class PollAnswerJson(
    val answer: String? = null,
    val id: Long,
    val question_id: Long,
    val total_polls_by_answer: Int? = null,
    val is_voted: Boolean = false
)
