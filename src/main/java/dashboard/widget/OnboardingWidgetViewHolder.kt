package dashboard.widget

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
import resources.ResourceIds

class OnboardingWidgetViewHolder(item: View,
                                 lifecycleOwnerCallback: () -> LifecycleOwner,
                                 onActionClickListener: ActionListener,
                                 outerRecycledViewPool: RecyclerView.RecycledViewPool,
                                 widgetScrollStates: MutableMap<String, Int?>,
                                 sendAnalyticsEvent: SingleEventLiveData) :
    PagerWidgetHolder(item,
        widgetScrollStates,
        lifecycleOwnerCallback,
        sendAnalyticsEvent) {

    private val titleView: TextView = item.findViewById(ResourceIds.textViewWidgetTitle)
    private val pager: ViewPager2 = item.findViewById(ResourceIds.viewPagerWidget)
    private val indicator: SwpWormDotsIndicator = item.findViewById(ResourceIds.dotsIndicatorWidget)
    private val backgroundImage = item.findViewById<ImageView>(ResourceIds.imageViewHeaderIcon)
    private val onboardingType = WidgetTypeJson.ONBOARDING
    private val adapter = GuideAdapter(itemType = widgetType,
        recyclerPool = outerRecycledViewPool,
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
        onHeaderClickListener(HeaderClickData(widget.header, null, false))
    }

    override fun bind(widget: Widget,
                      data: List<WidgetContent>,
                      onHeaderClickListener: (event: HeaderClickData) -> Unit) {
        super.bind(widget, data, onHeaderClickListener)

        //title
        widget.header.nameResId?.toInt()?.let {
            titleView.setText(it)
            if (widget.header.isHeaderClickable) {
                titleView.setOnClickListener { view ->
                    onHeaderClick(
                        onHeaderClickListener, widget, view
                    )
                }
            }
        }
    }
}
