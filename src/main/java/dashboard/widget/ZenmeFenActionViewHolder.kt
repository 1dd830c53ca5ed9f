package dashboard.widget

import android.view.View
import android.widget.TextView
import app.weather.Widget
import app.weather.WidgetContent
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.component_what_now.domain.entity.ZenmeFen
import dashboard.HeaderClickData
import resources.R

class ZenmeFenActionViewHolder(item: View) : WidgetViewHolder(item) {

    private val actionText = itemView.findViewById<TextView>(R.id.txt_action)

    override fun bind(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: (HeaderClickData) -> Unit
    ) {
        // Only the first entry is used. An empty list throws NoSuchElementException, and any other
        // entry type throws ClassCastException.
        val item = data.first() as WidgetContent.ZenmeFenItem
        when (item.zenmeFen) {
            ZenmeFen.NAVIGATION -> {
                actionText.text = actionText.context.getString(R.string.what_now_navigation, BuildingConfig.longBuildingName2)
            }

            else -> {
                // If the value has no label resource, the text from an earlier bind stays.
                item.zenmeFen.labelResId?.let { actionText.setText(it) }
            }
        }
    }
}
