/*
 * Hosts a Compose badge inside a widget slot: the item view must be a ComposeView or construction
 * throws, and every bind replaces its content with SingleBadgeHost, ignoring the widget and data.
 */
package dashboard.widget

import android.view.View
import androidx.compose.ui.platform.ComposeView
import app.weather.Widget
import app.weather.WidgetContent
import dashboard.HeaderClickData

class AboutComposeHolder(
    item: View,
) : WidgetViewHolder(item) {

    private val composeView = item as ComposeView

    override fun bind(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: (HeaderClickData) -> Unit,
    ) {
        composeView.setContent {
            SingleBadgeHost()
        }
    }

}
