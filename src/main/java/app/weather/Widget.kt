package app.weather

import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.data.json.entity.WidgetLayoutJson

/**
 * One widget of the dashboard: its type and layout, where it stands (a higher [order] comes
 * first), and for a content block the block it shows. [title] replaces the type's name when set;
 * [emptyVisible] and [count] are filled in from the widget's source when the dashboard is built.
 */
data class Widget(
    val widgetType: WidgetTypeJson,
    val layout: WidgetLayoutJson?,
    var order: Int = 0,
    val entityId: String? = null,
    val title: String? = null
) {
    var emptyVisible: Boolean = false
    var count: Int = 0
}
