package tutorial

import app.converter.Transformer
import app.util.enumFromName
import com.mitanix.component_settings.domain.entity.TutorialFeature
import com.mitanix.feature_tutorial.data.json.entity.TutorialConfigJson
import com.mitanix.feature_tutorial.domain.entity.TutorialConfig

object TutorialConfigMapper : Transformer {

    override fun apply(o: Any?): Any {
        // Any input other than a non-null TutorialConfigJson makes this cast throw.
        return toEntity(o as TutorialConfigJson)
    }

    override fun invert(o: Any?): Any {
        return toJsonModel(o as TutorialConfig)
    }

    /**
     * A missing enabled flag is read as false, so the tutorial stays disabled.
     */
    fun toEntity(json: TutorialConfigJson) =
        TutorialConfig(
            feature = enumFromName(TutorialFeature::class, json.name),
            enabled = json.enabled ?: false
        )

    fun toJsonModel(entity: TutorialConfig): TutorialConfigJson {
        throw NotImplementedError()
    }
}
