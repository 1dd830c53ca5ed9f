/*
 * Holds one poll's state for a detail screen and lets the user pick answers and submit a vote.
 * Everything flows through pollState: selectAnswer replaces its answers, pollAnswers derives the
 * visible list from it, and submitPoll sends the voted answer ids and stores the returned poll
 * back into it. Percentages and results are filled in only once the poll is voted or expired.
 * Starting the lifecycle owner logs a detail-view analytics event.
 */
package com.mitanix.component_poll.ui.viewmodel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_poll.R
import com.mitanix.component_poll.domain.entity.PollAnswerType
import app.analytics.event.ActionResultType
import app.analytics.logActionResult
import app.event.model.ContentEventType
import app.event.model.PollEvent
import app.event.model.PollScreen
import app.event.model.UiEvent
import app.storage.MessageNotifier
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import app.poll.Poll
import app.poll.PollAnswer
import app.poll.usecase.CreatePollUseCase
import app.util.ifBothNonNull

class PollItemViewModel(
    defaultPollItem: Poll,
    private val sendPollUseCase: CreatePollUseCase,
    private val firebaseAnalytics: FirebaseAnalytics,
) : ViewModel(), ProgressViewModel, DefaultLifecycleObserver, KoinComponent {

    private val loading: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    val pollState: MutableLiveData<Poll> = MutableLiveData<Poll>(defaultPollItem)

    /**
     * As a LiveData.map result, this has a value only while it is observed, and submitPoll relies
     * on that value. The mapping changes the answer objects in place and then returns the same
     * list.
     */
    val pollAnswers: LiveData<List<PollAnswer>?> =
        pollState.map { poll ->
            if ((poll.isVoted == true) or (poll.isExpired == true)) poll.answers?.let { recalculatePercentages(poll, it) }
            poll.answers
        }

    override val progress: MutableLiveData<Boolean>
        get() = loading

    private fun recalculatePercentages(poll: Poll, pollAnswerList: List<PollAnswer>) {
        // Null counts are treated as zero. Example: counts 3 and 1 give 75 and 25, while counts 1,
        // 1, 1 give 33 each because the result is truncated, so the sum can fall below 100. A zero
        // total gives NaN, which toInt turns into 0.
        val totalSum = pollAnswerList.sumOf { it.totalPollsByAnswer ?: 0 }
        pollAnswerList.forEach { item ->
            pollAnswerList.first { it.id == item.id }.run {
                item.answerPercentage = totalPollsByAnswer?.toFloat()?.div(totalSum)?.times((100))?.toInt() ?: 0
                item.showResult = poll.keepResultsForMyself != true
            }
        }
    }

    fun selectAnswer(answerId: Long) {
        pollState.value?.let { oldItem ->
            oldItem.answers?.toMutableList()?.let { currentPollAnswerList ->
                val list: List<PollAnswer> = currentPollAnswerList.map { it.copy() }
                // In SINGLE mode the other answers are cleared first, so only the tapped answer
                // can stay chosen, and tapping it again leaves none chosen.
                if (pollState.value?.options == PollAnswerType.SINGLE)
                    list.forEach { if (it.id != answerId) it.isVoted = false }
                // first throws if answerId is not in the list.
                list.first { it.id == answerId }.apply { isVoted = !isVoted}
                pollState.value = pollState.value?.apply { answers = list }
            }
        }
    }

    /**
     * Sending needs both the poll id and a non-null pollAnswers value. An empty selection is still
     * sent.
     */
    fun submitPoll() {
        // A null result from ifBothNonNull shows the generic poll error instead. A success result
        // is stored with postValue, so the callback can deliver it from any thread.
        ifBothNonNull(
                pollState.value?.id,
                pollAnswers.value?.filter { it.isVoted }?.map { it.id }
        ) { pollId, answers ->
            sendPollUseCase.execute(
                data = CreatePollUseCase.Input(
                    pollId = pollId,
                    selectedAnswers = answers
                )
            ) { voteUseCaseResult ->
                when (voteUseCaseResult) {
                    is CreatePollUseCase.Result.Success -> pollState.postValue(voteUseCaseResult.updatedPoll)
                    is CreatePollUseCase.Result.ConnectionFailed -> MessageNotifier.showStringResource(R.string.connection_error_request_poll)
                    is CreatePollUseCase.Result.Error -> voteUseCaseResult.exception.message?.let { message ->
                        MessageNotifier.showMessage(message)
                    }
                }
            }
        } ?: MessageNotifier.showStringResource(R.string.error_request_poll)
    }

    /**
     * Logs the detail view each time the owner starts, with the poll id as text, or null if there
     * is none.
     */
    override fun onStart(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStart(owner)
        firebaseAnalytics.logActionResult(
            actionResultType = ActionResultType.EventSuccess,
            id = pollState.value?.id?.toString(),
            action = UiEvent.DetailView,
            context = PollEvent.Poll,
            eventName = ContentEventType.Content,
            screen = PollScreen.Detail
        )
    }

    override fun getKoin(): Koin = super.getKoin()

    /**
     * Uses ProgressViewModel's onResume instead of the empty default from
     * DefaultLifecycleObserver.
     */
    override fun onResume(owner: LifecycleOwner) {
        super<ProgressViewModel>.onResume(owner)
    }
}
