package widget

import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listing.SingleEventLiveData
import app.weather.Widget
import app.weather.WidgetContent
import dashboard.ActionListener
import dashboard.HeaderClickData
import dashboard.PollItemAdapter
import dashboard.widget.WidgetViewHolder
import eu.dralania.cde.pragastudios.R

/**
 * The dashboard's polls widget: its title, which opens the poll list, and the open polls side by
 * side, each answered in place (PollItemAdapter). The row's scroll position is kept in
 * widgetScrollStates under the widget's type, as the other widget rows keep theirs; the polls log
 * no list-scroll analytics (sendAnalyticsEvent is not observed).
 */
class PollsViewHolder(
    item: View,
    lifecycleOwnerCallback: () -> LifecycleOwner,
    onActionClickListener: ActionListener,
    recycledViewPool: RecyclerView.RecycledViewPool,
    private val widgetScrollStates: MutableMap<String, Parcelable>,
    sendAnalyticsEvent: SingleEventLiveData<Unit>
) : WidgetViewHolder(item) {
    private val titleView = item.findViewById<TextView>(R.id.widget_title)
    private val pollAdapter = PollItemAdapter(lifecycleOwnerCallback, recycledViewPool, onActionClickListener)
    private val listView = item.findViewById<RecyclerView>(R.id.widget_recycler_view).apply {
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        setRecycledViewPool(recycledViewPool)
        adapter = pollAdapter
    }
    private var key: String? = null

    override fun bind(widget: Widget, data: List<WidgetContent>, onHeaderClickListener: (HeaderClickData) -> Unit) {
        key = widget.widgetType.name
        titleView.text = widget.title ?: widget.widgetType.nameResId?.let { itemView.context.getString(it) }
        titleView.setOnClickListener { onHeaderClickListener(HeaderClickData(widget.widgetType, null, false)) }
        pollAdapter.items = data.filterIsInstance<WidgetContent.PollItem>().flatMap { it.value.orEmpty() }
        widgetScrollStates[widget.widgetType.name]?.let { listView.layoutManager?.onRestoreInstanceState(it) }
    }

    override fun unbind() {
        key?.let { key -> listView.layoutManager?.onSaveInstanceState()?.let { widgetScrollStates[key] = it } }
    }
}
