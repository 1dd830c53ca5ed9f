/*
 * Holds a header tap: the widget type, an optional item id, and a more-button flag.
 */
package dashboard

import com.mitanix.baseapp.data.json.entity.WidgetTypeJson

data class OnHeaderClickListener(
    val widgetType: WidgetTypeJson,
    val itemId: Any? = null,
    val isMoreButton: Boolean = false
)
