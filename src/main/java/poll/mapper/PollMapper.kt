/*
 * Builds a Poll entity from PollJson by copying fields across by name and converting the nested
 * answers with PollAnswerMapper.
 */
package poll.mapper

import app.converter.Transformer
import app.poll.Poll
import app.util.findEnumConstant
import com.mitanix.component_poll.data.json.entity.PollJson
import com.mitanix.component_poll.domain.entity.PollAnswerType

object PollMapper : Transformer<PollJson, Poll> {

    override fun toEntity(json: PollJson) = with(json) {
        // A null answers list stays null rather than becoming empty. options is resolved to a
        // PollAnswerType constant by findEnumConstant, with SINGLE supplied as the fallback.
        Poll(
            answers = answers?.map { PollAnswerMapper.toEntity(it) },
            answersTotal = answers_total,
            canModify = can_modify,
            company = company,
            id = id,
            isExpired = is_expired,
            isValid = is_valid,
            isVoted = is_voted,
            keepResultsForMyself = keep_results_for_myself,
            options = PollAnswerType::class.findEnumConstant(options, PollAnswerType.SINGLE),
            question = question,
            totalPollsByQuestion = total_polls_by_question,
            validFrom = valid_from,
            validTo = valid_to,
            voteDate = vote_date
        )
    }

    override fun toJson(entity: Poll): PollJson {
        TODO()
    }
}
