package app.mapper3

import app.converter.Transformer
import app.util.findEnumConstant
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.data.json.entity.WidgetJson
import com.mitanix.feature_dashboard.data.json.entity.WidgetLayoutJson
import java.util.Locale

object WidgetMapper : Transformer<WidgetJson, app.weather.Widget?> {

    /**
     * The listed types ignore whatever layout the JSON sends; other types use the sent layout or
     * null.
     */
    private fun WidgetJson.layoutOf(widget: WidgetTypeJson): WidgetLayoutJson? {
        return when {
            // These widget types always use the full vertical layout
            widget in listOf(
                WidgetTypeJson.METRICS,
                WidgetTypeJson.ABOUT_CONTACTS,
                WidgetTypeJson.ABOUT_DOCUMENTS
            ) -> WidgetLayoutJson.VERTICAL_FULL
            // valueOf runs only after findEnumConstant found a match, so this branch relies on that
            // check for a non-null layout.
            WidgetLayoutJson::class.findEnumConstant(layout) != null -> WidgetLayoutJson.valueOf(layout!!.uppercase(Locale.ROOT))
            else -> null
        }
    }

    override fun toEntity(json: WidgetJson): app.weather.Widget? {
        // A missing or unknown name yields null, which callers can drop.
        val widget = WidgetTypeJson::class.findEnumConstant(json.name)
        return widget?.let { app.weather.Widget(it, json.layoutOf(it)) }
    }

    override fun toJson(entity: app.weather.Widget?): WidgetJson {
        TODO()
    }
}
