/*
 * Serializable poll record in which every field except id is nullable. answers is the only var, so
 * the answer list can be replaced after construction.
 */
package app.poll

import com.mitanix.component_poll.domain.entity.PollAnswerType

import java.io.Serializable

data class Poll(
    var answers: List<PollAnswer>?,
    val answersTotal: Int?,
    val canModify: Boolean?,
    val company: String?,
    val id: Long,
    val isExpired: Boolean?,
    val isValid: Boolean?,
    val isVoted: Boolean?,
    val keepResultsForMyself: Boolean?,
    val options: PollAnswerType?,
    val question: String?,
    val totalPollsByQuestion: Int?,
    val validFrom: String?,
    val validTo: String?,
    val voteDate: String?
) : Serializable
