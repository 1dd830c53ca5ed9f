/*
 * Fetches the metrics list and maps each entry, dropping any entry the mapper returns null for.
 */
package app.metrics

import app.api.executeCallSilently
import app.listing.ListViewModel
import app.metrics.mapper.MetricsListItemMapper
import metrics.MetricsApi
import metrics.MetricsListItem

/**
 * Loads metrics-items from server.
 */
class MetricsListRepository(private val metricsApi: MetricsApi): ListViewModel<MetricsListItem>(
        MetricsListItemMapper
) {

    override fun fetchList(): List<MetricsListItem>? {
        var items: List<MetricsListItem>? = null
        metricsApi.getMetricsList().executeCallSilently{ metricsListResponse ->
            items = metricsListResponse.metrics.mapNotNull { mapItem(it) }
        }
        // An empty result is turned into null, so callers never get an empty list.
        return items.takeIf { it?.isNotEmpty() == true }
    }
}
