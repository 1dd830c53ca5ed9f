/*
 * Converts parsed tutorial JSON into the domain config in one direction only; the reverse
 * direction throws.
 */
package tutorial

import app.converter.Transformer
import app.util.findEnumConstant
import com.mitanix.component_settings.domain.entity.TutorialFeature
import com.mitanix.feature_tutorial.data.json.entity.TutorialConfigJson
import com.mitanix.feature_tutorial.domain.entity.TutorialConfig

object TutorialConfigMapper : Transformer<TutorialConfigJson, TutorialConfig> {

    /**
     * The feature is looked up among the TutorialFeature constants by the JSON name, and a missing
     * enabled value becomes false.
     */
    override fun toEntity(json: TutorialConfigJson) =
        TutorialConfig(
            featureName = TutorialFeature::class.findEnumConstant(json.name),
            enabled = json.enabled ?: false
        )

    override fun toJson(entity: TutorialConfig): TutorialConfigJson {
        throw NotImplementedError()
    }
}
