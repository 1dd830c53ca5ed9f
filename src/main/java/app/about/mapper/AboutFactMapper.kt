/*
 * Builds a domain AboutFact from its JSON form and turns the icon string into an
 * AboutFactIconType; AboutMapper applies it to each fact.
 */
package app.about.mapper

import app.converter.Transformer
import com.mitanix.component_about.data.json.entity.AboutFactJson
import com.mitanix.component_about.domain.entity.AboutFact
import com.mitanix.component_about.domain.entity.AboutFactIconType

object AboutFactMapper : Transformer<AboutFactJson, AboutFact> {
    override fun toEntity(json: AboutFactJson) = AboutFact(
        json.name,
        json.unit,
        json.value,
        when (json.icon) {
            // The icon string is compared with each type's value. A null or unmatched string falls
            // to ARROW_UP, which gives the same result as a real arrow-up icon.
            AboutFactIconType.ARROW_UP.value -> AboutFactIconType.ARROW_UP
            AboutFactIconType.STAIRS.value -> AboutFactIconType.STAIRS
            AboutFactIconType.DOUBLE_ARROW.value -> AboutFactIconType.DOUBLE_ARROW
            AboutFactIconType.TENANT_FIGURE.value -> AboutFactIconType.TENANT_FIGURE
            else -> AboutFactIconType.ARROW_UP
        }
    )

    override fun toJson(entity: AboutFact): AboutFactJson {
        TODO()
    }
}
