/*
 * Supplies one metric's detail: getValue returns a partial detail built from the list repository's
 * matching item, and fetchValue loads the full detail through MetricsDetailMapper.
 */
package app.metrics

import app.api.executeCallSilently
import app.listing.ItemViewModel
import app.metrics.mapper.MetricsDetailMapper
import metrics.MetricsApi
import metrics.MetricDetail

class MetricDetailRepository (
    private val metricId: Long,
    private val metricsApi: MetricsApi,
    private val metricsRepository: MetricsListRepository
): ItemViewModel<MetricDetail>(MetricsDetailMapper){

    /**
     * Lazy, so the list is searched on the first getValue; only id and title are copied, and every
     * other field stays null.
     */
    private val cachedMetric = lazy {
        metricsRepository.list.value?.firstOrNull { it.id == metricId }
            ?.let { MetricDetail(it.id, it.title, null, null, null, null, null, null, null) }
    }

    override fun fetchValue(): MetricDetail? {
        var metric: MetricDetail? = null
        metricsApi.getMetricsDetail(metricId)
            .executeCallSilently { response ->
                metric = mapValue(response.metric)
            }
        return metric
    }

    override fun getValue(): MetricDetail? = cachedMetric.value
}
