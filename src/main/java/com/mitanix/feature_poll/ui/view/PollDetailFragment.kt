/*
 * Shows one poll's answer hint, answer list and vote totals from two LiveData streams of
 * PollItemViewModel. onViewCreated sets up the answer adapter, whose taps go to selectAnswer, and
 * then subscribes. pollState sets the title hint, toolbar sizing and answer type. pollAnswers
 * fills the list and decides whether the button and subtitle are visible. The subtitle reads
 * pollState's latest value only when answers change, and the button submits the poll.
 */
package com.mitanix.feature_poll.ui.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.component_poll.domain.entity.PollAnswerType
import com.mitanix.component_poll.ui.viewmodel.PollItemViewModel
import app.photocapture.FragmentContentHost
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import poll.PollAnswerAdapter
import poll.databinding.PollItemBindingBase
import com.mitanix.feature_poll.R
import app.event.model.PollScreen
import app.ui.util.ViewVisibility

class PollDetailFragment: BaseFragment<PollItemBindingBase>(R.layout.fragment_poll_detail), FragmentContentHost {

    // The fragment arguments are handed to the view model as parameters
    override val viewModel by viewModel<PollItemViewModel>(parameters = {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    })
    override val analyticsScreen: PollScreen = PollScreen.Detail

    /**
     * Resolved on each read from the current view; a read before the view exists returns null.
     */
    private val titleViews: List<TextView>?
        get() {
            val title = this.view?.findViewById<TextView>(R.id.titleText)?: return null
            return listOf(title)
        }

    /**
     * Content views come from titleViews, so this is null until the view exists and otherwise
     * holds just the title.
     */
    override fun getContentViews(): List<View>? = titleViews

    override fun isContentAvailable(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewCreated(view, savedInstanceState)

        super<FragmentContentHost>.onViewCreated(this, view)

        binding.recyclerView.let {
            // A new adapter is built for each view; the observers below cast recyclerView.adapter
            // back to PollAnswerAdapter and rely on this assignment.
            val adapter = PollAnswerAdapter { option -> viewModel.selectAnswer(option) }
            it.adapter = adapter

            // Clearing every existing decoration first leaves exactly one divider on the list.
            while (it.itemDecorationCount > 0) {
                it.removeItemDecorationAt(0)
            }
            it.addItemDecoration(
                MaterialDividerItemDecoration(it.context, MaterialDividerItemDecoration.VERTICAL).apply {
                    setDividerColorResource(it.context, R.color.poll_divider)
                }
            )
        }
        observeState()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super<BaseFragment>.onCreate(savedInstanceState)
        // Runs in onCreate, before any view exists, while getContentViews still returns null.
        showContentAfterLayout(this)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewStateRestored(savedInstanceState)

        super<FragmentContentHost>.onViewStateRestored(this, savedInstanceState)
    }

    private fun observeState() {
        viewModel.pollState.observe(viewLifecycleOwner) { state ->
            if (
                state?.question?.length?:0 > 50
            ) {
                // Long questions get a smaller expanded title with up to six lines: a 51-character
                // question qualifies, a 50-character one does not, and a null question counts as
                // length 0.
                val collapsingToolbar = this.view?.findViewById<CollapsingToolbarLayout>(R.id.collapsing_bar)
                collapsingToolbar?.apply {
                    setExpandedTitleTextSize(
                        this@PollDetailFragment.context!!.resources.getDimension(R.dimen.poll_expanded_title_text_size)
                    )
                    setMaxLines(6)
                }
            }
            // A voted poll shows the voted hint even when it is multiple choice.
            binding.titleText.text = when {
                state.isVoted == true -> getString(R.string.poll_voted_hint)
                state.options == PollAnswerType.MULTIPLE -> getString(R.string.poll_multiple_choice_hint)
                else -> getString(R.string.poll_single_choice_hint)
            }

            // Without an answer type the adapter keeps its previous one.
            val options = state.options ?: return@observe
            (binding.recyclerView.adapter as PollAnswerAdapter).setAnswerType(options)
        }
        viewModel.pollAnswers.observe(viewLifecycleOwner) { answers ->
            answers?.let { (binding.recyclerView.adapter as PollAnswerAdapter).setAnswers(it) }

            // isVoted is true if any answer is voted; hasResult is true if every answer has a
            // percentage, so an empty list counts as having results.
            val isVoted = answers?.map { it.isVoted }?.contains(true) == true
            val hasResult = answers?.none { it.answerPercentage == null } == true
            // The button shows when exactly one of these holds, either voted without percentages
            // or percentages without a vote; a null answer list makes both false and hides it.
            val isAfterVoteNotAllowed = isVoted xor hasResult
            ViewVisibility.setVisible(binding.galleryButton, isAfterVoteNotAllowed)

            val answersPercentageText = binding.subtitleText
            val totalVotes = viewModel.pollState.value?.totalPollsByQuestion?: 0
            // Only an explicit false shows the total, which is 0 when the state or its count is
            // null; true or null shows the hidden-results text.
            answersPercentageText.text = if(viewModel.pollState.value?.keepResultsForMyself == false) {
                getString(R.string.poll_total_votes, totalVotes.toString())
            } else {
                getString(R.string.poll_results_hidden)
            }
            ViewVisibility.setVisible(answersPercentageText, hasResult)
        }

        binding.galleryButton.setOnClickListener { onSendClicked(it) }
    }

    private fun onSendClicked(view: View) {
        viewModel.submitPoll()
    }
}
