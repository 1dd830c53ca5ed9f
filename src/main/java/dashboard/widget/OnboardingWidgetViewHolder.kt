/*
 * Binds the onboarding carousel widget. The shared pager behaviour lives in PagerWidgetHolder, and
 * this class only supplies, through overridden properties, the views, the GuideAdapter and the
 * ONBOARDING type that the base class needs. The base class also receives the scroll-state map,
 * the lifecycle owner callback and the analytics event. On bind the base class runs first; then
 * the header title is set from the widget type and made clickable when that type allows it.
 */
package dashboard.widget

import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.listing.SingleEventLiveData
import app.weather.Widget
import app.weather.WidgetContent
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.ui.view.view.dotsindicator.SwpWormDotsIndicator
import dashboard.ActionListener
import dashboard.GuideAdapter
import dashboard.HeaderClickData
import eu.dralania.cde.pragastudios.R.id as ResourceIds

class OnboardingWidgetViewHolder(item: View,
                                 lifecycleOwnerCallback: () -> LifecycleOwner,
                                 onActionClickListener: ActionListener,
                                 outerRecycledViewPool: RecyclerView.RecycledViewPool,
                                 widgetScrollStates: MutableMap<String, Parcelable>,
                                 sendAnalyticsEvent: SingleEventLiveData<Unit>) :
    PagerWidgetHolder(item,
        widgetScrollStates,
        lifecycleOwnerCallback,
        sendAnalyticsEvent) {

    private val titleView: TextView = item.findViewById(ResourceIds.textViewHeader)
    private val pager: ViewPager2 = item.findViewById(ResourceIds.viewPager)
    private val indicator: SwpWormDotsIndicator = item.findViewById(ResourceIds.dotsIndicator)
    private val backgroundImage = item.findViewById<ImageView>(ResourceIds.imageViewHeaderIcon)
    private val onboardingType = WidgetTypeJson.ONBOARDING
    /**
     * Built once per holder rather than in bind, so pagerAdapter returns the same instance on
     * every bind; it shares the outer recycled view pool.
     */
    private val adapter = GuideAdapter(widgetType = onboardingType,
        outerRecycledViewPool = outerRecycledViewPool,
        onActionClickListener = onActionClickListener)

    override val headerIcon: ImageView
        get() = backgroundImage
    override val pagerAdapter: GuideAdapter
        get() = adapter
    override val viewPager: ViewPager2
        get() = pager
    override val widgetType: WidgetTypeJson
        get() = onboardingType
    override val dotsIndicator: SwpWormDotsIndicator
        get() = indicator

    private fun onHeaderClick(
        onHeaderClickListener: (event: HeaderClickData) -> Unit, widget: Widget, view: View
    ) {
        // Only the widget type is sent; the second field is null, the flag is false, and the
        // clicked view is ignored.
        onHeaderClickListener(HeaderClickData(widget.widgetType, null, false))
    }

    override fun bind(widget: Widget,
                      data: List<WidgetContent>,
                      onHeaderClickListener: (event: HeaderClickData) -> Unit) {
        super.bind(widget, data, onHeaderClickListener)

        //title
        widget.widgetType.nameResId?.let {
            titleView.setText(it)
            // The title is set whenever a name resource exists, but the click listener is attached
            // only for header types marked clickable.
            if (widget.widgetType.isHeaderClickable) {
                titleView.setOnClickListener { view ->
                    onHeaderClick(
                        onHeaderClickListener, widget, view
                    )
                }
            }
        }
    }
}
