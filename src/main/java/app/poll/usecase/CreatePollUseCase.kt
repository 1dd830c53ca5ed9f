/*
 * Submits a user's chosen answers to a poll and reports the outcome as a Result. The body lambda,
 * run through GuardedLoadingBase, wraps the answer ids in a request and sends it with executeCall.
 * Each of the three callbacks (success, server error, transport failure) logs one analytics event
 * and then calls onResult once.
 */
package app.poll.usecase

import app.analytics.logActionResult
import app.analytics.event.ActionResultType
import app.api.executeCall
import app.event.model.ContentEventType
import app.event.model.PollEvent
import app.event.model.PollScreen
import app.event.model.UiEvent
import app.loading.GuardedLoadingBase
import app.poll.Poll
import app.ui.state.PollApi
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.component_poll.data.json.request.CreatePollAnswerRequestJson
import com.mitanix.component_poll.data.json.response.CreatePollResponseJson
import poll.mapper.PollMapper

class CreatePollUseCase(
    private val pollApi: PollApi,
    private val firebaseAnalytics: FirebaseAnalytics
) : GuardedLoadingBase<CreatePollUseCase.Input, CreatePollUseCase.Result>() {

    /**
     * selectedAnswers holds answer ids and is sent as selectedQuestions in the request.
     */
    data class Input(
        val pollId: Long,
        val selectedAnswers: List<Long>
    )

    sealed class Result {
        data class Success(val updatedPoll: Poll) : Result()
        data class Error(val exception: Exception) : Result()
        /**
         * The unused nullable property is only there because a data class needs at least one
         * constructor property.
         */
        data class ConnectionFailed(val nothing: Nothing? = null) : Result()
    }

    /**
     * A server error becomes Error carrying the server's user_message, and a transport failure
     * becomes ConnectionFailed, logged as EventFailure rather than ActionInvalidForm.
     */
    override val body: (input: Input, onResult: (Result) -> Unit) -> Unit =
        { input, onResult ->

            val json = CreatePollAnswerRequestJson(selectedQuestions = input.selectedAnswers)

            executeCall(
                call = pollApi.submitVote(input.pollId, json),
                onSuccess = { response ->
                    val body = response.body()
                    if (body != null) {
                        // The success event carries the id of the poll returned by the server.
                        firebaseAnalytics.logActionResult(ActionResultType.EventSuccess, id = body.poll.id.toString(), action = UiEvent.SubmitTap, context = PollEvent.Poll, eventName = ContentEventType.Content, screen = PollScreen.Detail)

                        // The response poll is mapped to the domain Poll, so the caller receives
                        // the server's updated state.
                        onResult(Result.Success(PollMapper.toEntity(body.poll)))
                    } else {
                        // A successful response with no body is logged and reported in the same
                        // way as a server error.
                        firebaseAnalytics.logActionResult(ActionResultType.ActionInvalidForm, action = UiEvent.SubmitTap, context = PollEvent.Poll, eventName = ContentEventType.Content, screen = PollScreen.Detail)
                        onResult(Result.Error(Exception("Empty response body")))
                    }
                },
                onError = { error ->
                    firebaseAnalytics.logActionResult(ActionResultType.ActionInvalidForm, action = UiEvent.SubmitTap, context = PollEvent.Poll, eventName = ContentEventType.Content, screen = PollScreen.Detail)
                    onResult(Result.Error(Exception(error.user_message)))
                },
                onFailure = {
                    firebaseAnalytics.logActionResult(ActionResultType.EventFailure, action = UiEvent.SubmitTap, context = PollEvent.Poll, eventName = ContentEventType.Content, screen = PollScreen.Detail)
                    onResult(Result.ConnectionFailed())
                }
            )
        }
}
