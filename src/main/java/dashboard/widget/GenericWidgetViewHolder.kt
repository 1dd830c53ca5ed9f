package dashboard.widget

import android.graphics.Rect
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listing.SingleEventLiveData
import app.weather.Widget
import app.weather.WidgetContent
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.view.FocusLayoutManager
import com.mitanix.feature_dashboard.data.json.entity.WidgetLayoutJson
import dashboard.ActionListener
import dashboard.HeaderClickData
import dashboard.WidgetAdapter
import org.koin.core.component.KoinComponent
import eu.dralania.cde.pragastudios.R
import app.ui.util.hide
import androidx.core.view.isVisible
import app.ui.util.show

/**
 * Binds one dashboard widget: a header with title, count and more button, and a nested list of its
 * items. Scroll positions live in the shared widgetScrollStates map, so they survive rebinding.
 */
internal class GenericWidgetViewHolder(
    item: View,
    private val onActionClickListener: ActionListener,
    private val outerRecycledViewPool: RecyclerView.RecycledViewPool,
    private val widgetScrollStates: MutableMap<String, @JvmSuppressWildcards Parcelable>,
    private val dashboardType: DashboardType,
    lifecycleOwnerCallback: () -> LifecycleOwner,
    sendAnalyticsEvent: SingleEventLiveData<Unit>,
) : WidgetViewHolder(item) {

    private val titleView = item.findViewById<TextView>(R.id.widget_title)
    private val countView = item.findViewById<TextView>(R.id.widget_count)
    private val moreButton = item.findViewById<ImageView>(R.id.widget_more)

    private val widgetRecyclerView = item.findViewById<RecyclerView>(R.id.widget_recycler_view)
    private val container = item.findViewById<FrameLayout>(R.id.widget_container)
    private val focusLayoutManager = FocusLayoutManager.Builder()
        .setItemGap(item.context.resources.getDimension(R.dimen.widget_item_gap))
        .setAutoSelect(true)
        .setMaxLayerCount(1)
        .build()
    // The scroll listener of the last bind, removed when the holder is bound again.
    private var scrollListener: RecyclerView.OnScrollListener? = null

    init {
        // The lifecycle owner is fetched once, at construction. Each analytics event then
        // re-reports whatever items are fully visible right now.
        sendAnalyticsEvent.observe(lifecycleOwnerCallback()) { trackVisibleItems() }
    }

    private fun notifyHeaderClick(
        onHeaderClickListener: (HeaderClickData) -> Unit,
        widget: Widget,
        data: List<WidgetContent>,
        view: View
    ) {
        // The id comes from the first item only: a content block's id for ContentBlockItem,
        // otherwise its entityId. It is null when data is empty.
        onHeaderClickListener.invoke(
            HeaderClickData(
                widgetType = widget.widgetType,
                id = data.firstOrNull()?.let { content ->
                    if (content is WidgetContent.ContentBlockItem) {
                        content.value.id
                    } else {
                        content.entityId
                    }
                },
                isMoreButton = false
            )
        )
    }

    private fun notifyHeaderMoreClick(
        onHeaderClickListener: (HeaderClickData) -> Unit,
        widget: Widget,
        showMore: Boolean?,
        data: List<WidgetContent>,
        view: View
    ) {
        onHeaderClickListener.invoke(
            HeaderClickData(
                widgetType = widget.widgetType,
                id = if (showMore == true) {
                    // The widget's category (that of its first block), which the block list
                    // opens on. Sends null when showMore is true but the first item is not a
                    // ContentBlockItem. Sends 0 whenever showMore is false or null.
                    data.firstOrNull()?.let { it as? WidgetContent.ContentBlockItem }?.value?.category
                } else 0,
                isMoreButton = true
            )
        )
    }

    private fun setupRecyclerView(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: (HeaderClickData) -> Unit
    ) {

        widgetRecyclerView.apply {
            // All nested lists share one pool, so item views can move between widgets.
            setRecycledViewPool(outerRecycledViewPool)

            layoutManager = when (widget.layout) {
                WidgetLayoutJson.VERTICAL_FULL -> LinearLayoutManager(
                    context,
                    LinearLayoutManager.VERTICAL,
                    false
                )

                WidgetLayoutJson.HORIZONTAL -> LinearLayoutManager(
                    context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )

                WidgetLayoutJson.HORIZONTAL_FULL -> LinearLayoutManager(
                    context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )

                WidgetLayoutJson.HORIZONTAL_SMALL -> LinearLayoutManager(
                    context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )

                // With a single item, one column lets it fill the whole width. Two or more items
                // go into two columns.
                WidgetLayoutJson.GROUPED -> GridLayoutManager(
                    context,
                    if (data.size > 1) 2 else 1
                )

                WidgetLayoutJson.CUSTOM -> LinearLayoutManager(
                    context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )

                else -> LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            }

            // Snapping applies only to these three horizontal layouts. CUSTOM and the fallback
            // scroll horizontally without it.
            if (listOf(
                    WidgetLayoutJson.HORIZONTAL,
                    WidgetLayoutJson.HORIZONTAL_FULL,
                    WidgetLayoutJson.HORIZONTAL_SMALL
                ).contains(widget.layout)
            ) {
                val snapHelper = GravitySnapHelper(Gravity.START)
                snapHelper.attachToRecyclerView(this)
            }

            adapter = WidgetAdapter(
                widget = widget,
                dashboardType = dashboardType,
                onHeaderClickListener = onHeaderClickListener,
                data = data,
                onActionClickListener = onActionClickListener
            ).apply {
                submitWidgets(data)
            }

            // Scroll states are keyed by the widget title, or by the widget type when there is no title
            widgetScrollStates[widget.title ?: widget.widgetType.name]?.let { scrollState ->
                layoutManager?.onRestoreInstanceState(scrollState)
            }

            // Saves under the same key the restore above reads. If the two keys differ, positions
            // are lost.
            scrollListener?.let { removeOnScrollListener(it) }
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Tries FocusLayoutManager first, then LinearLayoutManager, which
                    // GridLayoutManager also extends. With any other manager, nothing is saved.
                    val focusLayoutManager =
                        this@GenericWidgetViewHolder.widgetRecyclerView.layoutManager as? FocusLayoutManager
                            ?: this@GenericWidgetViewHolder.widgetRecyclerView.layoutManager as? LinearLayoutManager

                    focusLayoutManager?.onSaveInstanceState()?.let { scrollState ->
                        widgetScrollStates[widget.title ?: widget.widgetType.name] = scrollState
                    }

                    trackVisibleItems()
                }
            }.also { scrollListener = it })
        }
    }

    override fun bind(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: (HeaderClickData) -> Unit
    ) {
        // There is a title when the widget has its own title or its type has a name resource.
        val hasTitle =
            (widget.title ?: widget.widgetType.nameResId) != null

        // The count badge shows only on the profile dashboard, only for these types, and only when
        // there is a title.
        val hasPromo = hasTitle && listOf(
            WidgetTypeJson.INVITATIONS,
            WidgetTypeJson.RESERVATIONS_ACTIVE,
            WidgetTypeJson.PARKING_USER_RESERVATIONS,
            WidgetTypeJson.BOOKINGS,
        ).contains(widget.widgetType) && dashboardType == DashboardType.PROFILE

        titleView?.apply {
            text = widget.title ?: widget.widgetType.nameResId?.let { itemView.context.getString(it) }

            // A content block header is clickable only when it has more than one item. Other types
            // use their type's flag.
            isClickable = if (widget.widgetType == WidgetTypeJson.CONTENT_BLOCK) {
                data.size > 1
            } else {
                widget.widgetType.isHeaderClickable
            }

            isVisible = hasTitle

            // Only the start padding changes: content_margin when the badge shows, base_margin
            // otherwise.
            setPadding(
                context.resources.getDimension(if (hasPromo.not()) R.dimen.base_margin else R.dimen.content_margin)
                    .toInt(),
                paddingTop,
                paddingEnd,
                paddingBottom
            )

            if (isClickable) {
                setOnClickListener { view ->
                    notifyHeaderClick(onHeaderClickListener, widget, data, view)
                }
            } else {
                setBackgroundColor(context.getColor(R.color.task_comments_date_background_color))
            }
        }

        countView?.apply {
            isVisible = hasPromo
            text = widget.count.toString()
        }

        // Null means the type isn't CONTENT_BLOCK, so the more button falls back to the type's
        // hasMoreItem.
        val showMore = if (widget.widgetType == WidgetTypeJson.CONTENT_BLOCK) {
            data.size > 1
        } else {
            null
        }

        moreButton?.apply {
            if (showMore ?: widget.widgetType.hasMoreItem) {
                visibility = View.VISIBLE
                setOnClickListener { view ->
                    notifyHeaderMoreClick(onHeaderClickListener, widget, showMore, data, view)
                }
            } else {
                visibility = View.GONE
            }
        }

        // With no data the list is hidden and no adapter or listener is set up in this bind.
        if (data.isNotEmpty()) {
            widgetRecyclerView.show()

            setupRecyclerView(widget, data, onHeaderClickListener)
        } else {
            widgetRecyclerView.hide()
        }
    }

    override fun unbind() {
        // Dropping the adapter releases this widget's items before the holder is reused.
        widgetRecyclerView.adapter = null
    }

    fun trackVisibleItems() {
        (widgetRecyclerView.layoutManager as? LinearLayoutManager)?.let { layoutManager ->
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

            // -1 is RecyclerView.NO_POSITION, returned when nothing is laid out. Both ends must be
            // valid for the range loop.
            if (firstVisibleItemPosition != -1 && lastVisibleItemPosition != -1) {

                for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
                    val view = layoutManager.findViewByPosition(i)
                    // A position inside the range can still have no attached view.
                    if (view != null) {
                        val displayRect = Rect()
                        val isVisibleViewOrOthersAbove =
                            view.getGlobalVisibleRect(displayRect)
                        // getGlobalVisibleRect returns false when the view is fully clipped, so
                        // clipped views are never reported.
                        if (isVisibleViewOrOthersAbove) {
                            // Only items that are fully on screen are reported
                            if (view.height == displayRect.height() &&
                                view.width == displayRect.width()
                            ) {

                                (widgetRecyclerView.adapter as WidgetAdapter).widgets.getOrNull(i)?.let { item ->
                                    BaseFragment.report(item.widgetType, item.entityId ?: 0)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

