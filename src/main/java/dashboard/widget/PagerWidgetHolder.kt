/*
 * Base for dashboard cards that page through a list of items in a ViewPager2 with a dots
 * indicator. Subclasses supply the pager, adapter, indicator and widget type. bind fills the
 * adapter from the first ListItem entry and restores the saved page for this widget type from the
 * scroll-state map, keyed by the type name. It then registers a page callback that saves each
 * newly selected page, reports the visible item and runs a cached adapter action after a delay.
 * unbind detaches the adapter and that callback. Each emission of the analytics event also reports
 * the visible page.
 */
package dashboard.widget

import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.poll.Poll
import app.ui.util.ViewVisibility
import app.weather.Widget
import app.weather.WidgetContent
import app.listing.SingleEventLiveData
import canteen.Canteen
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.view.dotsindicator.SwpWormDotsIndicator
import com.mitanix.component_about.domain.entity.GuideImageInfo
import app.util2.CoroutineLauncher
import dashboard.HeaderClickData
import dashboard.ClickableListAdapter
import kotlin.math.abs
import kotlin.time.Duration.Companion.milliseconds

/**
 * widgetScrollStates is owned by the caller, so saved pages outlive this holder. Each entry is a
 * Bundle keyed by the widget type name.
 */
abstract class PagerWidgetHolder(
    item: View,
    private val widgetScrollStates: MutableMap<String, Parcelable>,
    lifecycleOwnerCallback: () -> LifecycleOwner,
    sendAnalyticsEvent: SingleEventLiveData<Unit>
) : WidgetViewHolder(item) {

    abstract val viewPager: ViewPager2

    abstract val pagerAdapter: ClickableListAdapter<*>

    abstract val dotsIndicator: SwpWormDotsIndicator

    abstract val widgetType: WidgetTypeJson

    open val headerIcon: ImageView? = null

    /**
     * When true, offscreenPageLimit is set to the item count, keeping every page built. Example:
     * count 5 gives a limit of 5.
     */
    open val isOffscreenLimited: Boolean = false
    private val rootView get() = itemView

    init {
        // Observed once per holder at construction, against the owner the callback returns at that
        // moment; every emission re-runs trackVisiblePage.
        sendAnalyticsEvent.observe(lifecycleOwnerCallback(), Observer { trackVisiblePage() })
    }

    override fun bind(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: (HeaderClickData) -> Unit
    ) {
        // count is null when data is empty or the ListItem has no count. A non-null entry of
        // another subtype makes the cast throw.
        val count = data.firstOrNull()
            .run { this as WidgetContent.ListItem? }
            ?.count

        viewPager.run {
            if (isOffscreenLimited && count != null) {
                offscreenPageLimit = count
            }

            adapter = pagerAdapter.apply {
                items = (data
                    .firstOrNull() as WidgetContent.ListItem?)
                    ?.value
            }

            // The type name is both the map key and the Bundle key. With no saved entry the
            // current page is left unchanged. The callback is registered only after the restore.
            val restoreCurrentPageAndRegisterPageChangeCallback = {
                (widgetScrollStates[widgetType.name] as Bundle?)
                    ?.getInt(widgetType.name)
                    ?.let { currentItem = it }

                registerOnPageChangeCallback(pageChangeListener)
            }

            // If the pager has not been laid out, or a layout is pending, the restore waits for
            // the next layout change. The listener removes itself, so it runs only once.
            if (!isLaidOut || isLayoutRequested) {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {

                    override fun onLayoutChange(
                        view: View,
                        left: Int, top: Int,
                        right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int,
                        oldRight: Int, oldBottom: Int
                    ) {
                        view.removeOnLayoutChangeListener(this)
                        restoreCurrentPageAndRegisterPageChangeCallback()
                    }
                })
            } else {
                restoreCurrentPageAndRegisterPageChangeCallback()
            }

            // Scaling per page is computed in applyPageTransform.
            setPageTransformer { page, position ->
                applyPageTransform(page, position)
            }

            (children.firstOrNull { it is RecyclerView } as? RecyclerView)
                ?.isNestedScrollingEnabled = false

            dotsIndicator.setViewPager2(this)
        }

        // The header icon is shown and clickable only for widget types with hasMoreItem; otherwise
        // it is GONE.
        headerIcon?.let { ivHeader ->
            val visibility = if (widget.widgetType.hasMoreItem) {
                ivHeader.setOnClickListener { onHeaderClick(onHeaderClickListener, widget, it) }
                View.VISIBLE
            } else
                View.GONE

            ivHeader.visibility = visibility
        }

        // Dots appear only for more than one item. A count of 1 or a null count hides them.
        ViewVisibility.setVisible(dotsIndicator, count != null && count > 1)
    }

    /**
     * Clearing the adapter and the same callback instance means a recycled pager stops saving
     * positions under the old widget type.
     */
    override fun unbind() {
        viewPager.run {
            adapter = null
            unregisterOnPageChangeCallback(pageChangeListener)
        }
    }

    /**
     * A page is reported only when the whole card is on screen: the global visible rect must match
     * the view's full width and height. Example: a 300px-tall card with 200px visible is not
     * reported.
     */
    fun trackVisiblePage() {
        val rect = Rect()
        val visible = rootView
            .getGlobalVisibleRect(rect)
            .let { isVisibleRect ->
                isVisibleRect && rootView.run {
                    height == rect.height() && width == rect.width()
                }
            }

        if (!visible)
            return

        // An empty or null list, or no item at the current index, reports nothing. Items other
        // than Poll, GuideImageInfo or Canteen report id 0.
        pagerAdapter.items
            ?.getOrNull(viewPager.currentItem)
            ?.let { item ->
                BaseFragment.report(
                    widgetType,
                    when (item) {
                        is Poll -> item.id
                        is GuideImageInfo -> item.id
                        is Canteen -> item.id
                        else -> 0L
                    }
                )
            }
    }

    /**
     * One instance per holder, so unbind unregisters exactly what bind registered.
     */
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)

            // The Bundle replaces any earlier one for this type, so all holders of the same widget
            // type share one saved page.
            widgetScrollStates[widgetType.name] = bundleOf(widgetType.name to position)
            trackVisiblePage()

            // Runs the adapter's callback for the selected page after a short delay
            CoroutineLauncher.launchDelayed(350.milliseconds) {
                // The cache is read when the delay ends. No entry for that position means nothing
                // runs.
                pagerAdapter.cache[position]?.invoke()
            }
        }
    }

    private fun onHeaderClick(
        onHeaderClickListener: (HeaderClickData) -> Unit,
        widget: Widget,
        view: View
    ) = onHeaderClickListener(HeaderClickData(widget.widgetType, 0, true))

    private fun applyPageTransform(page: View, position: Float) {
        // Height scales linearly with distance from centre. Position 0 gives 1.0, ±0.5 gives
        // 0.875, and ±1 gives 0.75.
        page.scaleY = 0.75f + 0.25f * (1 - abs(position))
    }
}
