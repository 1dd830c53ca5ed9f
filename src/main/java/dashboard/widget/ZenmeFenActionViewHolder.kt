/*
 * Sets the action label from the first content item, which must be a ZenmeFenItem. NAVIGATION
 * formats what_now_navigation with BuildingConfig.longBuildingName, and every other value uses its
 * own labelResId.
 */
package dashboard.widget

import android.view.View
import android.widget.TextView
import app.weather.Widget
import app.weather.WidgetContent
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.component_what_now.domain.entity.ZenmeFen
import dashboard.HeaderClickData
import eu.dralania.cde.pragastudios.R

class ZenmeFenActionViewHolder(item: View) : WidgetViewHolder(item) {

    private val actionText = itemView.findViewById<TextView>(R.id.txt_action)

    override fun bind(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: (HeaderClickData) -> Unit
    ) {
        val item = data.first() as WidgetContent.ZenmeFenItem
        when (item.value) {
            ZenmeFen.NAVIGATION -> {
                actionText.text = actionText.context.getString(R.string.what_now_navigation, BuildingConfig.longBuildingName)
            }

            else -> {
                // When labelResId is null the text view keeps whatever text it already had.
                item.value.labelResId?.let { actionText.setText(it) }
            }
        }
    }
}
