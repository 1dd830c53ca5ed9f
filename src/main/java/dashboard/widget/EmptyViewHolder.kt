/*
 * Binds nothing, so the inflated layout stays as it is whatever widget data arrives.
 */
package dashboard.widget

import android.view.View
import dashboard.HeaderClickData
import app.weather.Widget
import app.weather.WidgetContent

class EmptyViewHolder(item: View) : WidgetViewHolder(item) {
    private val rootView = item


    override fun bind(widget: Widget, data: List<WidgetContent>, onHeaderClickListener: (HeaderClickData) -> Unit) {

    }
}
