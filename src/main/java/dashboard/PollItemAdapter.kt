/*
 * Binds each dashboard poll item to a PollItemViewModel obtained through Koin with the item in a
 * bundle, and drives the row from that view model's LiveData. Each bind installs a fresh answer
 * adapter whose clicks call selectAnswer, resets the divider, and detaches the observers of the
 * view model the holder last used before observing the new one. Poll state sets the question and
 * answer type; poll answers set the answers, the vote button and the status line; the vote button
 * calls submitPoll.
 */
package dashboard

import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.setVisible
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.mitanix.component_poll.ui.viewmodel.PollItemViewModel
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import poll.PollAnswerAdapter
import eu.dralania.cde.pragastudios.R

@SuppressLint("NotifyDataSetChanged")
class PollItemAdapter(
    private val lifecycleOwnerCallback: () -> LifecycleOwner,
    private val outerRecycledViewPool: RecyclerView.RecycledViewPool,
    private val onActionClickListener: ActionListener,
) : ClickableListAdapter<PollItemAdapter.PollItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PollItemViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.item_dashboard_poll, parent, false)
        return PollItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: PollItemViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Koin's inject is lazy, so the view model is resolved when it is first read, at the
        // assignment to holder.viewModel.
        val viewModel: PollItemViewModel by inject {
            parametersOf(bundleOf("pollItem" to items?.getOrNull(position)))
        }
        holder.answersList.apply {
            adapter = PollAnswerAdapter { answerId: Long ->
                viewModel.selectAnswer(answerId)
            }
            // Recycled holders keep their decorations, so without this loop each bind would stack
            // one more divider.
            while (itemDecorationCount > 0) {
                removeItemDecorationAt(0)
            }
            addItemDecoration(
                MaterialDividerItemDecoration(context, RecyclerView.VERTICAL).apply {
                    setDividerColorResource(context, R.color.content_separator)
                }
            )
        }
        // Holders are recycled, so the observers of an earlier bind's view model are removed first;
        // otherwise its later updates would overwrite this item.
        holder.viewModel?.pollState?.removeObservers(lifecycleOwnerCallback())
        holder.viewModel?.pollAnswers?.removeObservers(lifecycleOwnerCallback())
        // Kept on the holder so the next bind of this holder can detach these observers.
        holder.viewModel = viewModel
        viewModel.pollState.observe(lifecycleOwnerCallback()) { poll ->
            holder.titleView.text = poll?.question
            poll?.options?.let { options ->
                (holder.answersList.adapter as PollAnswerAdapter).setAnswerType(options)
            }
        }
        viewModel.pollAnswers.observe(lifecycleOwnerCallback()) { answers ->
            answers?.let { pollAnswers ->
                (holder.answersList.adapter as PollAnswerAdapter).setAnswers(pollAnswers)
            }
            // A null list makes both flags false. An empty list makes hasAllPercentages true,
            // since all on an empty list is true, which shows the vote button.
            val hasVoted = answers?.map { it.isVoted }?.contains(true) == true
            val hasAllPercentages = answers?.all { it.answerPercentage != null } == true
            // Shown while exactly one of the two conditions holds
            val shouldShowVoteButton = hasVoted xor hasAllPercentages
            holder.voteButton.setVisible(shouldShowVoteButton)
            // Read once per answers update, not observed. A null poll, or keepResultsForMyself
            // being anything but false, gives the answered label. Otherwise the vote total is
            // shown, with 0 when it is null.
            val poll = viewModel.pollState.value
            val statusText = when (poll) {
                null -> holder.statusView.context.getString(R.string.poll_section_answered_label)

                else -> when (poll.keepResultsForMyself) {
                    false -> holder.statusView.context.getString(
                        R.string.poll_section_other_responses_label,
                        (poll.totalPollsByQuestion ?: 0).toString(),
                    )

                    else -> holder.statusView.context.getString(R.string.poll_section_answered_label)
                }
            }
            holder.statusView.text = statusText
            // The status line shows only once every answer has a percentage.
            holder.statusView.setVisible(hasAllPercentages)
        }
        // Replacing the listener on each bind drops the previous item's view model from the click.
        holder.voteButton.setOnClickListener { viewModel.submitPoll() }
        // CHANGING animates container size changes, such as the vote button or status line
        // toggling visibility. Parent hierarchy animation is off, so enclosing lists do not
        // animate.
        holder.container.layoutTransition = LayoutTransition().apply {
            setAnimateParentHierarchy(false)
            enableTransitionType(LayoutTransition.CHANGING)
        }
    }

    override fun getItemCount(): Int = items?.size ?: 0

    class PollItemViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        val container: LinearLayout = view.findViewById(R.id.poll_container)
        val answersList: RecyclerView = view.findViewById(R.id.poll_answers_list)
        val titleView: TextView = view.findViewById(R.id.poll_question)
        val statusView: TextView = view.findViewById(R.id.poll_status)
        val voteButton: Button = view.findViewById(R.id.poll_vote_button)
        var viewModel: PollItemViewModel? = null
    }
}
