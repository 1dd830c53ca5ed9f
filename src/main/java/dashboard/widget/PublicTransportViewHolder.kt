/*
 * Lists public transport departures through a DepartureAdapter created with a span count of 5. The
 * injected view model's transport list replaces the adapter's items, and the update-times event
 * refreshes them. Both observers are tied to the lifecycle owner that the callback returns at bind
 * time.
 */
package dashboard.widget

import android.view.View
import dashboard.HeaderClickData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.listing.SingleEventLiveData
import app.weather.Widget
import app.weather.WidgetContent
import com.mitanix.component_transport.ui.viewmodel.PublicTransportViewModel
import dashboard.DepartureAdapter
import org.koin.core.component.inject
import eu.dralania.cde.pragastudios.R

class PublicTransportViewHolder(
    item: View,
    private val lifecycleOwnerCallback: () -> Any?,
    private val updateTimesEvent: SingleEventLiveData<Boolean>
) : WidgetViewHolder(item) {

    private val recyclerView: RecyclerView = item.findViewById(R.id.transport_list)
    private val spanCount = 5

    override fun bind(widget: Widget, data: List<WidgetContent>, onHeaderClickListener: (HeaderClickData) -> Unit) {
        val viewModel: PublicTransportViewModel by inject()
        // Each bind installs a fresh adapter. The observers below read recyclerView.adapter when
        // an update arrives, so they feed the current adapter and skip the update if it is not a
        // DepartureAdapter.
        recyclerView.adapter = DepartureAdapter(spanCount)

        viewModel
            .transports
            .observe(
                lifecycleOwnerCallback.invoke() as LifecycleOwner,
                Observer { transports ->
                    (recyclerView.adapter as? DepartureAdapter)?.setItems(transports)
                }
            )

        updateTimesEvent
            .observe(
                lifecycleOwnerCallback.invoke() as LifecycleOwner,
                Observer {
                    (recyclerView.adapter as? DepartureAdapter)?.refreshItems(it)
                }
            )
    }
}
