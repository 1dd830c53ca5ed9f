/*
 * Converts a poll answer from its JSON form into the PollAnswer entity by copying each field
 * across under its camel-case name.
 */
package poll.mapper

import app.converter.Transformer
import app.poll.PollAnswer
import com.mitanix.component_poll.data.json.entity.PollAnswerJson

object PollAnswerMapper : Transformer<PollAnswerJson, PollAnswer> {

    override fun toEntity(json: PollAnswerJson) = with(json) {
        PollAnswer(
            answer = answer,
            id = id,
            questionId = question_id,
            totalPollsByAnswer = total_polls_by_answer,
            isVoted = is_voted
        )
    }

    override fun toJson(entity: PollAnswer): PollAnswerJson {
        TODO()
    }
}
