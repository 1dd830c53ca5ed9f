package com.mitanix.component_poll.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * A poll with its answers and the user's vote. options is a PollAnswerType name (single or
 * multiple choice); only id is required.
 */
@JsonClass(generateAdapter = true)
@Keep
data class PollJson(
    val answers: List<PollAnswerJson>? = null,
    val answers_total: Int? = null,
    val can_modify: Boolean? = null,
    val company: String? = null,
    val id: Long,
    val is_expired: Boolean? = null,
    val is_valid: Boolean? = null,
    val is_voted: Boolean? = null,
    val keep_results_for_myself: Boolean? = null,
    val options: String? = null,
    val question: String? = null,
    val total_polls_by_question: Int? = null,
    val valid_from: String? = null,
    val valid_to: String? = null,
    val vote_date: String? = null
)
