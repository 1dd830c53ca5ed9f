/*
 * Shows only the access widget's title and passes title clicks to the header callback that bind
 * receives. bind runs again each time the recycled holder shows a widget, so both the text and the
 * click listener are replaced on every call.
 */
package widget

import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import app.listing.SingleEventLiveData
import app.weather.Widget
import app.weather.WidgetContent
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.component_access.data.repository.AccessSectionRepository
import dashboard.ActionListener
import dashboard.HeaderClickData
import dashboard.widget.WidgetViewHolder
import eu.dralania.cde.pragastudios.R

/**
 * The dashboard's access widget (shown among the widgets when the building puts the access cards
 * in the dashboard): its title, which opens the access section.
 */
class AccessCardViewHolder(
    item: View,
    lifecycleOwnerCallback: () -> LifecycleOwner,
    onActionClickListener: ActionListener,
    widgetScrollStates: MutableMap<String, Parcelable>,
    dashboardType: DashboardType,
    sendAnalyticsEvent: SingleEventLiveData<Unit>,
    accessRepository: AccessSectionRepository,
) : WidgetViewHolder(item) {
    private val titleView = item.findViewById<TextView>(R.id.widget_title)

    override fun bind(widget: Widget, data: List<WidgetContent>, onHeaderClickListener: (HeaderClickData) -> Unit) {
        // The widget's own title comes first, then the widget type's string resource; with
        // neither, the text is null and the view shows nothing.
        titleView.text = widget.title ?: widget.widgetType.nameResId?.let { itemView.context.getString(it) }
        titleView.setOnClickListener { onHeaderClickListener(HeaderClickData(widget.widgetType, null, false)) }
    }
}
