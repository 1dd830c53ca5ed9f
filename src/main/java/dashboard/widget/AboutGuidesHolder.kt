/*
 * Configures the shared pager widget base for the about-guides type. It supplies the header views,
 * the view pager, its dots indicator and a guide adapter that reuses the outer recycled view pool.
 * It also forwards scroll state storage, lifecycle owner lookup and the analytics event to the
 * base class. Binding runs the base binding first, then labels the header and may wire a header
 * click.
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

class AboutGuidesHolder(
    item: View,
    lifecycleOwnerCallback: () -> LifecycleOwner,
    onActionClickListener: ActionListener,
    outerRecycledViewPool: RecyclerView.RecycledViewPool,
    widgetScrollStates: MutableMap<String, Parcelable>,
    sendAnalyticsEvent: SingleEventLiveData<Unit>,
) : PagerWidgetHolder(
    item = item,
    widgetScrollStates = widgetScrollStates,
    lifecycleOwnerCallback = lifecycleOwnerCallback,
    sendAnalyticsEvent = sendAnalyticsEvent,
) {
    private val headerView: TextView = item.findViewById(ResourceIds.textViewHeader)
    override val viewPager: ViewPager2 = item.findViewById(ResourceIds.viewPager)
    override val dotsIndicator: SwpWormDotsIndicator = item.findViewById(ResourceIds.dotsIndicator)
    override val headerIcon = item.findViewById<ImageView>(ResourceIds.imageViewHeaderIcon)
    override val widgetType: WidgetTypeJson = WidgetTypeJson.ABOUT_GUIDES
    /**
     * Built during construction from widgetType, which is declared on the line above so that it is
     * already initialized when the adapter reads it.
     */
    override val pagerAdapter = GuideAdapter(
        widgetType = widgetType,
        outerRecycledViewPool = outerRecycledViewPool,
        onActionClickListener = onActionClickListener,
    )

    override fun bind(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: (HeaderClickData) -> Unit,
    ) {
        super.bind(widget, data, onHeaderClickListener)
        // A widget type without a name resource leaves the header text and listener untouched.
        // Only clickable types report a click, passing the type with null and false as the
        // remaining arguments.
        widget.widgetType.nameResId?.let { resId ->
            headerView.setText(resId)
            if (widget.widgetType.isHeaderClickable) headerView.setOnClickListener {
                onHeaderClickListener(HeaderClickData(widget.widgetType, null, false))
            }
        }
    }

}
