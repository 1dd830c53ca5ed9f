/*
 * Base view holder for dashboard widgets: subclasses render a widget, its content list and
 * header-click callback in bind, and may release resources in unbind.
 */
package dashboard.widget

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.weather.Widget
import app.weather.WidgetContent
import dashboard.HeaderClickData
import org.koin.core.component.KoinComponent

abstract class WidgetViewHolder(item: View) : RecyclerView.ViewHolder(item), KoinComponent {

    /**
     * Default does nothing, so subclasses override only when they hold state to clear.
     */
    open fun unbind() {}

    abstract fun bind(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: (HeaderClickData) -> Unit
    )
}
