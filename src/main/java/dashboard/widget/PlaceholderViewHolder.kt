package dashboard.widget

import android.view.View
import dashboard.HeaderClickData
import app.weather.Widget
import app.weather.WidgetContent

class PlaceholderViewHolder(item: View) : WidgetViewHolder(item) {

    /**
     * Binds nothing; the data is ignored and the layout stays as inflated.
     */
    override fun bind(widget: Widget, data: List<WidgetContent>, onHeaderClickListener: (HeaderClickData) -> Unit) {}
}
