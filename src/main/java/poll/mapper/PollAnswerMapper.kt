package poll.mapper

import app.converter.Transformer
import app.poll.PollAnswer
import com.mitanix.component_poll.data.json.entity.PollAnswerJson

object PollAnswerMapper : Transformer {
    /**
     * Any argument that is not a PollAnswerJson throws ClassCastException.
     */
    override fun apply(o: Any) = toEntity(o as PollAnswerJson)
    override fun invert(o: Any) = toJson(o as PollAnswer)

    /**
     * Copies each snake_case JSON field into the matching camelCase property.
     */
    fun toEntity(json: PollAnswerJson) = with(json) {
        PollAnswer(
            answer = answer,
            id = id,
            questionId = question_id,
            totalPollsByAnswer = total_polls_by_answer,
            isVoted = is_voted
        )
    }

    fun toJson(entity: PollAnswer): PollAnswerJson {
        TODO()
    }
}
