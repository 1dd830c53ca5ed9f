package dashboard.widget

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.weather.Widget
import app.weather.WidgetContent
import app.ui.util.ViewVisibility
import colors.resolve
import com.mitanix.component_metrics.domain.entity.MetricsStatus
import com.mitanix.component_metrics.domain.entity.MetricsType
import dashboard.HeaderClickData
import res.ColorIds
import res.DrawableIds
import res.ResourceIds

class MetricsWidgetHolder(item: View) : WidgetViewHolder(item) {

    private val titleView = item.findViewById<TextView>(ResourceIds.METRIC_TITLE)
    private val txtValue = item.findViewById<TextView>(ResourceIds.METRIC_VALUE)
    private val txtDescription = item.findViewById<TextView>(ResourceIds.METRIC_DESCRIPTION)
    private val imgState = item.findViewById<ImageView>(ResourceIds.METRIC_STATE_ICON)

    override fun bind(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: (HeaderClickData) -> Unit
    ) {
        // data must be non-empty and start with a MetricsItem, otherwise first() or the cast
        // throws.
        val metrics = data.first()
            .run { this as WidgetContent.MetricsItem }
            .metrics

        titleView.text = metrics.title
        txtValue.text = if (metrics.type != MetricsType.EMPTY) metrics.value else "-"
        txtDescription.text = metrics.description

        // Visibility follows the raw value, not the shown text. An EMPTY metric with a blank value
        // stays hidden even though "-" is set.
        ViewVisibility.setVisible(txtValue, !metrics.value.isNullOrBlank())

        // NUMBER_ONLY and EMPTY are neutral with no icon whatever their status. Unknown statuses
        // fall back to the same.
        val colorAndIcon = if (listOf(MetricsType.NUMBER_ONLY, MetricsType.EMPTY).contains(metrics.type))
            ColorIds.NEUTRAL to null
        else when (metrics.status) {
            MetricsStatus.RED -> ColorIds.RED to DrawableIds.STATE_RED
            MetricsStatus.ORANGE -> ColorIds.ORANGE to DrawableIds.STATE_ORANGE
            MetricsStatus.GREEN -> ColorIds.GREEN to DrawableIds.STATE_GREEN
            else -> ColorIds.NEUTRAL to null
        }

        val (color, icon) = colorAndIcon

        txtValue.setTextColor(txtValue.context.resolve(color))
        txtDescription.setTextColor(txtDescription.context.resolve(color))

        imgState.imageTintList = ColorStateList.valueOf(
            itemView.context.getColor(color)
        )

        // The drawable is cleared when hidden so a recycled view does not keep the previous state
        // icon.
        if (icon != null) {
            ViewVisibility.show(imgState)
            imgState.setImageResource(icon)
        } else {
            ViewVisibility.hide(imgState)
            imgState.setImageDrawable(null)
        }
    }
}
