package dashboard

import com.mitanix.baseapp.data.json.entity.WidgetTypeJson

/**
 * A tap on a widget's header or its "more" card: which widget, the item it names (an id, or a
 * content block widget's category; null for none) and whether it was the more button.
 */
data class HeaderClickData(
    val widgetType: WidgetTypeJson,
    val id: Any?,
    val isMoreButton: Boolean
)
