package metrics

import com.mitanix.component_metrics.domain.entity.MetricsStatus
import com.mitanix.component_metrics.domain.entity.MetricsType

/** One building metric as the dashboard's metrics widget shows it (MetricsListItemMapper builds it). */
data class MetricsListItem(
    val id: Long,
    val title: String?,
    val value: String?,
    val status: MetricsStatus?,
    val description: String?,
    val type: MetricsType?,
)
