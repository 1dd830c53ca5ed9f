/*
 * Serializable poll answer with mutable isVoted, answerPercentage and showResult fields. equals
 * and hashCode are overridden together and use the same five fields, so equal answers always hash
 * alike.
 */
package app.poll

import java.io.Serializable

data class PollAnswer(
    val answer : String?=null,
    val id : Long,
    val questionId : Long,
    val totalPollsByAnswer : Int?=null,
    var isVoted: Boolean=false,
    var answerPercentage: Int? = null,
    var showResult: Boolean=false
) : Serializable{

    // questionId and totalPollsByAnswer are not part of equality
    override fun equals(other: Any?): Boolean {
        if (other is PollAnswer) {
            return id == other.id && answer == other.answer && isVoted == other.isVoted &&
                answerPercentage == other.answerPercentage && showResult == other.showResult
        }
        return false
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (answer?.hashCode() ?: 0)
        result = 31 * result + isVoted.hashCode()
        // A null percentage hashes the same as 0. This only adds a collision, since equals still
        // tells null apart from 0.
        result = 31 * result + (answerPercentage ?: 0)
        result = 31 * result + showResult.hashCode()
        return result
    }
}
