/*
 * Shows poll answers in a RecyclerView, choosing each row's icon from the answer type and the vote
 * state, and showing a percentage bar once results exist. The answer list and the answer type are
 * held as mutable state. setAnswers replaces the list and redraws every row, while setAnswerType
 * triggers no redraw, so a new type appears only on the next bind, for example after setAnswers.
 * Rows with no percentage pass the answer id to the click callback, and rows with a percentage are
 * not clickable.
 */
package poll

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.poll.PollAnswer
import app.ui.util.ViewVisibility
import app.ui.util.hide
import app.ui.util.show
import com.mitanix.feature_poll.R
import com.mitanix.component_poll.domain.entity.PollAnswerType
import com.skydoves.progressview.ProgressView

internal class PollAnswerAdapter(
	private val onClickAnswer: (id: Long) -> Unit
) : RecyclerView.Adapter<PollAnswerAdapter.PollAnswerViewHolder>() {

	private var answers = listOf<PollAnswer>()
	private var answerType = PollAnswerType.SINGLE

	internal fun setAnswers(value: List<PollAnswer>) {
		answers = value
		notifyDataSetChanged()
	}

	internal fun setAnswerType(value: PollAnswerType) {
		answerType = value
	}

	internal class PollAnswerViewHolder(val root: View) : RecyclerView.ViewHolder(root) {
		val progress: ProgressView = root.findViewById(R.id.progress)
		val text: TextView = root.findViewById(R.id.text)
		val icon: ImageView = root.findViewById(R.id.icon)
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PollAnswerViewHolder {
		return LayoutInflater.from(parent.context).inflate(R.layout.item_poll_answer, parent, false)
			.let { PollAnswerViewHolder(root = it) }
	}

	override fun getItemCount() = answers.size

	override fun onBindViewHolder(holder: PollAnswerViewHolder, position: Int) = bindItem(holder, position)

	private fun bindItem(holder: PollAnswerViewHolder, position: Int) {
		val item = answers[position]
		holder.text.text = item.answer

		bindIcon(holder, item)
		bindProgress(holder, item)
	}

	/**
	 * The icon is shown again on every bind because a recycled holder may carry the invisible
	 * state set for an earlier row.
	 */
	private fun bindIcon(holder: PollAnswerViewHolder, item: PollAnswer) {
		holder.icon.show()
		holder.icon.setImageResource(
			when (answerType) {
				PollAnswerType.SINGLE -> {
					// A voted row shows the selected mark until a percentage exists, then the
					// result drawable.
					if (item.isVoted) {
						if (item.answerPercentage == null) R.drawable.poll_single_selected
						else R.drawable.poll_result
					} else {
						// An unvoted row that already has results is made invisible.
						if (item.answerPercentage != null)
							ViewVisibility.invisible(holder.icon)
						R.drawable.poll_single_unselected
					}
				}
				PollAnswerType.MULTIPLE -> {
					if (item.isVoted) {
						if (item.answerPercentage == null) R.drawable.poll_multiple_selected
						else R.drawable.poll_result
					} else {
						if (item.answerPercentage != null)
							ViewVisibility.invisible(holder.icon)
						R.drawable.poll_multiple_unselected
					}
				}
			}
		)
	}

	/**
	 * A non-null percentage means results are in, so the row loses its click listener and
	 * clickability either way.
	 */
	private fun bindProgress(holder: PollAnswerViewHolder, item: PollAnswer) {
		val answerPercentage = item.answerPercentage
		if (answerPercentage != null) {
			holder.also {
				// The bar appears only when showResult is set, with text such as "Yes - 40%" for
				// answer "Yes" at 40.
				if (item.showResult) {
					it.text.text = item.answer + " - " + answerPercentage + "%"
					val progressView = it.progress
					progressView.show()
					progressView.progress = answerPercentage.toFloat()
				} else it.progress.hide()
				it.root.setOnClickListener(null)
				it.root.isClickable = false
			}
		} else {
			holder.also {
				it.progress.hide()
				// On Android, setting a listener also makes the view clickable again, which undoes
				// isClickable = false left on a recycled holder.
				it.root.setOnClickListener {
					onClickAnswer(item.id)
				}
			}
		}
	}

}
