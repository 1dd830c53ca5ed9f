/*
 * Declares the lunch menu widget as a paged widget, giving PagerWidgetHolder its widget type, the
 * ViewPager2 from the layout, a LunchMenuAdapter and the dots indicator, while the paging
 * behaviour comes from the parent. The scroll-state map, lifecycle owner callback and analytics
 * event go straight to the parent. The dashboard type, outer recycled view pool and action
 * listener go to the adapter, which shares the same lifecycleOwnerCallback.
 */
package dashboard.widget

import android.os.Parcelable
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.listing.SingleEventLiveData
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.ui.view.view.dotsindicator.SwpWormDotsIndicator
import dashboard.ActionListener
import dashboard.LunchMenuAdapter
import eu.dralania.cde.pragastudios.R

class DashboardLunchMenuViewHolder(
    item: View,
    dashboardType: DashboardType,
    lifecycleOwnerCallback: () -> LifecycleOwner,
    onActionClickListener: ActionListener,
    outerRecycledViewPool: RecyclerView.RecycledViewPool,
    widgetScrollStates: MutableMap<String, Parcelable>,
    sendAnalyticsEvent: SingleEventLiveData<Unit>
) : PagerWidgetHolder(
    item,
    widgetScrollStates,
    lifecycleOwnerCallback,
    sendAnalyticsEvent
) {

    /**
     * Fixed to LUNCHMENU; the parent receives widgetScrollStates, which is keyed by String.
     */
    override val widgetType: WidgetTypeJson = WidgetTypeJson.LUNCHMENU
    override val viewPager: ViewPager2 = itemView.findViewById(R.id.vp_lunch_menu)
    override val pagerAdapter: LunchMenuAdapter = LunchMenuAdapter(
        dashboardType,
        lifecycleOwnerCallback,
        outerRecycledViewPool,
        onActionClickListener
    )
    override val dotsIndicator: SwpWormDotsIndicator = itemView.findViewById(R.id.dk_lunch_menu_dots_indicator)
}
