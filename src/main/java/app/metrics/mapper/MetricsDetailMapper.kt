/*
 * Turns metric detail JSON into the MetricDetail domain model; the Transformer methods hand off to
 * mapDetailToEntity and mapDetailToJson.
 */
package app.metrics.mapper

import app.converter.Transformer
import app.mapper.ImageMapper
import com.mitanix.component_metrics.data.json.entity.MetricsDetailItemJson
import metrics.MetricDetail

object MetricsDetailMapper : Transformer<MetricsDetailItemJson, MetricDetail> {
    override fun toEntity(json: MetricsDetailItemJson): MetricDetail = mapDetailToEntity(json)
    override fun toJson(entity: MetricDetail): MetricsDetailItemJson = mapDetailToJson(entity)


    fun mapDetailToJson(entity: MetricDetail): MetricsDetailItemJson {
        throw NotImplementedError()
    }

    /**
     * Copies fields one to one except text to description and url to link; a null gallery gives
     * null images, not an empty list, and each gallery entry goes through ImageMapper.
     */
    fun mapDetailToEntity(json: MetricsDetailItemJson): MetricDetail {
        return MetricDetail(
            id = json.id,
            name = json.name,
            overline = json.overline,
            underline = json.underline,
            description = json.text,
            images = json.gallery?.map { ImageMapper.toDomain(it) },
            link = json.url,
            playstoreLink = json.google_play,
            appstoreLink = json.app_store
        )
    }
}
