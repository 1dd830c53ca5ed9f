package poll

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import app.BaseApplication
import app.poll.Poll
import app.ui.adapter.BaseViewHolder
import app.ui.adapter.LoadMoreAdapter
import pi.PollLayouts
import pi.PollStrings
import pi.PollViewIds

internal class PollListAdapter(override var clickListener: ((item: Poll) -> Unit)?) : LoadMoreAdapter<PollListAdapter.PollListItem>(PollItemDiffCallback) {

	override var placeholders = listOf(PollViewIds.question)

	override fun submitList(listData: List<Poll>?) {

		fun createItems(data: List<Poll>?): List<PollListItem> {
			val dataSafe = data ?: emptyList()

			// A null isVoted counts in neither header.
			val votePending = dataSafe.count { it.isVoted == false }
			val voteDone = dataSafe.count { it.isVoted == true }

			// The stable sort puts unvoted (false) polls before voted (true) ones and keeps their
			// order.
			val sortedList = dataSafe.sortedBy { it.isVoted }
				.map { PollListItem.PollItem(pollItem = it) }.toMutableList() as MutableList<PollListItem>

			// Both headers are always added, so null or empty input yields two headers with count
			// 0.
			sortedList.add(
				0, PollListItem.HeaderItem(
					headerItem = votePending.toLong() to BaseApplication.instance.getString(PollStrings.votePending)
				)
			)

			// Goes after the first header and the pending polls: 3 pending puts it at index 4.
			sortedList.add(
				votePending + 1, PollListItem.HeaderItem(
					headerItem = voteDone.toLong() to BaseApplication.instance.getString(PollStrings.voteDone)
				)
			)

			return sortedList
		}

		super.submitList(createItems(listData))
	}

	// Layout ids double as view types
	override fun getItemViewType(position: Int) = when {
		// The last position always gets the progress footer type, whatever item it holds.
		itemCount == position + 1 -> PollLayouts.progress
		getItem(position) is PollListItem.PollItem -> PollLayouts.item
		getItem(position) is PollListItem.HeaderItem -> PollLayouts.header
		else -> PollLayouts.progress
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<PollListItem> {
		return when (viewType) {
			// viewType is a layout id, so it is inflated directly.
			PollLayouts.item -> PollViewHolder(inflateView(parent, viewType))

			PollLayouts.header -> HeaderViewHolder(inflateView(parent, viewType))

			PollLayouts.progress -> ProgressViewHolder(inflateView(parent, viewType))

			else -> throw Throwable("unknown viewType")
		}
	}

	inner class PollViewHolder(val root: View) : BaseViewHolder<PollListItem>(root) {

		private val question = root.findViewById<TextView>(PollViewIds.question)
		private val status = root.findViewById<TextView>(PollViewIds.status)

		override fun bind(data: PollListItem) {
			val pollItem = (data as PollListItem.PollItem).pollItem
			question.text = pollItem.question
			// A null isVoted shows the not-voted status.
			status.text = root.context.getString(
				if (pollItem.isVoted == true) PollStrings.statusVoted
				else PollStrings.statusNotVoted
			)
		}
	}

	inner class HeaderViewHolder(view: View) : BaseViewHolder<PollListItem>(view) {

		private val count = view.findViewById<TextView>(PollViewIds.count)
		private val label = view.findViewById<TextView>(PollViewIds.label)

		override fun bind(data: PollListItem) {
			val headerItem = (data as PollListItem.HeaderItem).headerItem
			// The pair holds the count first and the label second.
			count.text = headerItem.first.toString()
			label.text = headerItem.second
		}
	}

	object PollItemDiffCallback : DiffUtil.ItemCallback<PollListItem>() {

		/**
		 * Always false, so DiffUtil treats every row as replaced and never calls
		 * areContentsTheSame.
		 */
		override fun areItemsTheSame(oldItem: PollListItem, newItem: PollListItem) = false

		override fun areContentsTheSame(oldItem: PollListItem, newItem: PollListItem) =
			when {
				oldItem is PollListItem.PollItem && newItem is PollListItem.PollItem ->
					oldItem.pollItem.id == newItem.pollItem.id
				oldItem is PollListItem.HeaderItem && newItem is PollListItem.HeaderItem ->
					oldItem.headerItem.first == newItem.headerItem.first
				else -> true
			}
	}

	internal sealed class PollListItem {
		class PollItem(val pollItem: Poll) : PollListItem()
		class HeaderItem(val headerItem: Pair<Long, String>) : PollListItem()
	}

}
