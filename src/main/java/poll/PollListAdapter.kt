/*
 * Builds a sectioned poll list. submitItems keeps only Poll entries, orders unvoted polls before
 * voted ones, and inserts a counted header above each group before passing the list to the
 * LoadMoreAdapter base. View types are layout ids, and the position equal to itemCount minus one
 * always gets the progress layout. Each holder casts its item to one PollAdapterItem subtype, so
 * getItemViewType and onCreateViewHolder must stay in step with those casts.
 */
package poll

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import app.BaseApplication
import app.poll.Poll
import app.ui.adapter.BaseViewHolder
import app.ui.adapter.LoadMoreAdapter
import com.mitanix.feature_poll.R

internal class PollListAdapter(override val onItemClick: ((item: PollAdapterItem) -> Unit)?) : LoadMoreAdapter<PollListAdapter.PollAdapterItem>(PollItemDiffCallback) {

	var placeholders = listOf(R.id.question)

	override fun submitItems(items: List<*>) {

		fun createItems(data: List<Poll>?): List<PollAdapterItem> {
			val dataSafe = data ?: emptyList()

			// A null isVoted counts as pending.
			val votePending = dataSafe.count { it.isVoted != true }
			val voteDone = dataSafe.count { it.isVoted == true }

			// The stable sort puts unvoted (false or null) polls before voted (true) ones and keeps their
			// order.
			val sortedList = dataSafe.sortedBy { it.isVoted == true }
				.map { PollAdapterItem.PollItem(poll = it) }.toMutableList() as MutableList<PollAdapterItem>

			// The pending header takes index 0, which puts the pending polls at indices 1 to
			// votePending.
			sortedList.add(
				0, PollAdapterItem.HeaderItem(
					headerItem = votePending.toLong() to BaseApplication.instance.getString(R.string.poll_vote_pending)
				)
			)

			// Index votePending + 1 falls just after the last pending poll. For example, 3 pending
			// and 2 done give [header 3, p, p, p, header 2, d, d]. Both headers are added even
			// when a group is empty.
			sortedList.add(
				votePending + 1, PollAdapterItem.HeaderItem(
					headerItem = voteDone.toLong() to BaseApplication.instance.getString(R.string.poll_vote_done)
				)
			)

			return sortedList
		}

		// Non-Poll entries are dropped, so an input with no polls still yields the two zero-count
		// headers.
		super.submitList(createItems(items.filterIsInstance<Poll>()))
	}

	// Layout ids double as view types
	override fun getItemViewType(position: Int) = when {
		// This check comes before the type checks, so the last position gets the progress layout
		// whatever item it holds.
		itemCount == position + 1 -> R.layout.list_item_progress
		getItem(position) is PollAdapterItem.PollItem -> R.layout.item_poll
		getItem(position) is PollAdapterItem.HeaderItem -> R.layout.item_list_header
		else -> R.layout.list_item_progress
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<PollAdapterItem> {
		return when (viewType) {
			R.layout.item_poll -> PollViewHolder(parent.inflateView(viewType))

			R.layout.item_list_header -> HeaderViewHolder(parent.inflateView(viewType))

			R.layout.list_item_progress -> ProgressViewHolder(parent.inflateView(viewType))

			else -> throw Throwable("unknown viewType")
		}
	}

	inner class PollViewHolder(val root: View) : BaseViewHolder<PollAdapterItem>(root) {

		private val question = root.findViewById<TextView>(R.id.question)
		private val status = root.findViewById<TextView>(R.id.status)

		/**
		 * The cast relies on getItemViewType sending only PollItem positions to this layout. A
		 * null isVoted shows the not-voted label.
		 */
		override fun bind(data: PollAdapterItem) {
			val pollItem = (data as PollAdapterItem.PollItem).poll
			question.text = pollItem.question
			status.text = root.context.getString(
				if (pollItem.isVoted == true) R.string.dashboard_label_poll_voted
				else R.string.poll_status_not_voted
			)
		}
	}

	inner class HeaderViewHolder(view: View) : BaseViewHolder<PollAdapterItem>(view) {

		private val count = view.findViewById<TextView>(R.id.txtCount)
		private val label = view.findViewById<TextView>(R.id.txtHeaderTitle)

		/**
		 * The header's count comes from the pair's first value and its title from the second.
		 */
		override fun bind(data: PollAdapterItem) {
			val headerItem = (data as PollAdapterItem.HeaderItem).headerItem
			count.text = headerItem.first.toString()
			label.text = headerItem.second
		}
	}

	object PollItemDiffCallback : DiffUtil.ItemCallback<PollAdapterItem>() {

		/**
		 * Returning false makes DiffUtil treat every old and new item as different, so each
		 * submission rebinds all rows.
		 */
		override fun areItemsTheSame(oldItem: PollAdapterItem, newItem: PollAdapterItem) = false

		/**
		 * Polls match by id and headers by count, and a mixed pair of types counts as equal.
		 */
		override fun areContentsTheSame(oldItem: PollAdapterItem, newItem: PollAdapterItem) =
			when {
				oldItem is PollAdapterItem.PollItem && newItem is PollAdapterItem.PollItem ->
					oldItem.poll.id == newItem.poll.id
				oldItem is PollAdapterItem.HeaderItem && newItem is PollAdapterItem.HeaderItem ->
					oldItem.headerItem.first == newItem.headerItem.first
				else -> true
			}
	}

	/**
	 * HeaderItem pairs a group's poll count with its label text.
	 */
	internal sealed class PollAdapterItem {
		class PollItem(val poll: Poll) : PollAdapterItem()
		class HeaderItem(val headerItem: Pair<Long, String>) : PollAdapterItem()
	}

}
