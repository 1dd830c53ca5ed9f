package app.metrics

import app.api.executeCallSilently
import app.listing.ListViewModel
import app.metrics.mapper.MetricsListItemMapper
import com.mitanix.component_metrics.data.json.entity.MetricsListItemJson
import metrics.MetricsApi
import metricentity.MetricsListItem

/**
 * Loads metrics-items from server.
 */
class MetricsListRepository(private val metricsApi: MetricsApi): ListViewModel<
        MetricsListItemJson, MetricsListItem>(
        MetricsListItemMapper
) {

    override fun fetchMetricsList(): List<MetricsListItem>? {
        var items: List<MetricsListItem>? = null
        metricsApi.getMetricsList().executeCallSilently{ metricsListResponse ->
            items = metricsListResponse.metrics.mapNotNull { it.mapItem() }
        }
        // An empty list is reported as null, the same as a failed call.
        return items.takeIf { it?.isNotEmpty() == true }
    }
}
