/*
 * Turns metric list item JSON into the MetricsListItem domain model, with the Transformer methods
 * handing off to mapListItemToEntity and mapListItemToJson.
 */
package app.metrics.mapper

import app.converter.Transformer
import app.util.findEnumConstant
import com.mitanix.component_metrics.data.json.entity.MetricsListItemJson
import com.mitanix.component_metrics.domain.entity.MetricsStatus
import com.mitanix.component_metrics.domain.entity.MetricsType
import metrics.MetricsListItem

object MetricsListItemMapper : Transformer<MetricsListItemJson, MetricsListItem> {
    override fun toEntity(json: MetricsListItemJson): MetricsListItem = mapListItemToEntity(json)
    override fun toJson(entity: MetricsListItem): MetricsListItemJson = mapListItemToJson(entity)

    fun mapListItemToJson(entity: MetricsListItem): MetricsListItemJson {
        throw NotImplementedError()
    }

    fun mapListItemToEntity(json: MetricsListItemJson): MetricsListItem {
        // Arguments are positional, so they must follow the MetricsListItem constructor order; an
        // unknown type string falls back to MetricsType.EMPTY, while status is given no default.
        return MetricsListItem(
            json.id,
            json.name,
            json.value,
            MetricsStatus::class.findEnumConstant(json.status),
            json.description,
            MetricsType::class.findEnumConstant(json.type, MetricsType.EMPTY),
        )
    }
}
