package dashboard.widget

import android.view.View
import app.weather.Widget
import app.weather.WidgetContent
import dashboard.ActionListener
import dashboard.HeaderClickData

/**
 * The "about the app" card of the about dashboard. Its row keeps the app's details to itself, so
 * the card shows its layout as it is.
 */
class AboutAppViewHolder(item: View, onActionClickListener: ActionListener) : WidgetViewHolder(item) {

    override fun bind(widget: Widget, data: List<WidgetContent>, onHeaderClickListener: (HeaderClickData) -> Unit) {}
}
