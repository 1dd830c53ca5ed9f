/*
 * Renders a metric card with a title, a value and a description, all coloured by the metric's
 * state. The metric type is checked first: NUMBER_ONLY and EMPTY always get the neutral colour and
 * no icon, whatever their status. Any other type maps its status to a colour and icon pair. The
 * colour is then applied to both text views and used as the tint of the state image.
 */
package dashboard.widget

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.weather.Widget
import app.weather.WidgetContent
import app.ui.util.ViewVisibility
import app.ui.util.getColorCompat
import com.mitanix.component_metrics.domain.entity.MetricsStatus
import com.mitanix.component_metrics.domain.entity.MetricsType
import dashboard.HeaderClickData
import eu.dralania.cde.pragastudios.R.color as ColorIds
import eu.dralania.cde.pragastudios.R.drawable as DrawableIds
import eu.dralania.cde.pragastudios.R.id as ResourceIds

class MetricsWidgetHolder(item: View) : WidgetViewHolder(item) {

    private val titleView = item.findViewById<TextView>(ResourceIds.textViewTitle)
    private val txtValue = item.findViewById<TextView>(ResourceIds.txtValue)
    private val txtDescription = item.findViewById<TextView>(ResourceIds.textViewDescription)
    private val imgState = item.findViewById<ImageView>(ResourceIds.imgState)

    override fun bind(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: (HeaderClickData) -> Unit
    ) {
        val metrics = data.first()
            .run { this as WidgetContent.MetricsItem }
            .value

        titleView.text = metrics.title
        // The EMPTY type shows "-" in place of its value.
        txtValue.text = if (metrics.type != MetricsType.EMPTY) metrics.value else "-"
        txtDescription.text = metrics.description

        // Visibility follows the raw value, not the shown text. An EMPTY metric with a blank value
        // also hides its "-", while a non-blank value keeps the "-" visible.
        ViewVisibility.setVisible(txtValue, !metrics.value.isNullOrBlank())

        // Example: NUMBER_ONLY with status RED gives neutral and no icon. Any other type with
        // ORANGE gives orange with ic_alert. A status outside RED, ORANGE and GREEN falls to
        // neutral.
        val colorAndIcon = if (listOf(MetricsType.NUMBER_ONLY, MetricsType.EMPTY).contains(metrics.type))
            ColorIds.metric_neutral to null
        else when (metrics.status) {
            MetricsStatus.RED -> ColorIds.metric_red to DrawableIds.ic_alert
            MetricsStatus.ORANGE -> ColorIds.metric_orange to DrawableIds.ic_alert
            MetricsStatus.GREEN -> ColorIds.metric_green to DrawableIds.ic_confirm
            else -> ColorIds.metric_neutral to null
        }

        val (color, icon) = colorAndIcon

        txtValue.setTextColor(txtValue.context.getColorCompat(color))
        txtDescription.setTextColor(txtDescription.context.getColorCompat(color))

        // The tint is set even when there is no icon and the view is about to be hidden.
        imgState.imageTintList = ColorStateList.valueOf(
            itemView.context.getColor(color)
        )

        // Without an icon the drawable is also cleared, so a recycled holder does not keep the
        // previous bind's image.
        if (icon != null) {
            ViewVisibility.show(imgState)
            imgState.setImageResource(icon)
        } else {
            ViewVisibility.hide(imgState)
            imgState.setImageDrawable(null)
        }
    }
}
