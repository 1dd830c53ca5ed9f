/*
 * Shows parking occupancy from the first ParkingItem in the data. It derives a free percentage and
 * maps it to one of three color and text pairs. It applies that pair to the state text and the
 * badge tint, and shows the free count as the badge text.
 */
package dashboard.widget

import android.content.res.ColorStateList
import dashboard.HeaderClickData
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.weather.Widget
import app.weather.WidgetContent
import app.ui.util.getColorCompat
import eu.dralania.cde.pragastudios.R.color as ColorRes
import eu.dralania.cde.pragastudios.R.drawable as DrawableIds
import eu.dralania.cde.pragastudios.R.id as ResourceIds
import eu.dralania.cde.pragastudios.R.string as StringRes

class UsageProgressViewHolder(item: View) : WidgetViewHolder(item) {
    private val rootView = item
    private val txtLabel = item.findViewById<TextView>(ResourceIds.txtTitle)
    private val txtState = item.findViewById<TextView>(ResourceIds.txtSubtitle)
    private val txtBadge = item.findViewById<TextView>(ResourceIds.txtBadge)


    override fun bind(widget: Widget, data: List<WidgetContent>, onHeaderClickListener: (HeaderClickData) -> Unit) {
        val widgetData = data.first() as WidgetContent.ParkingItem
        val parkingCount = widgetData.value

        // Passing null removes any click listener left on the root layout.
        rootView.findViewById<ConstraintLayout>(ResourceIds.layoutRoot).setOnClickListener(null)

        val total = parkingCount.total
        // Percent free is truncated: 3 free of 20 gives 15, which reads as few available; with no
        // total it is 0.
        val percentFree = if (total != null) {
            val value = parkingCount.poolFree?.toFloat()?.div(total.toFloat())?.times(100)?.toInt() ?: 0
            value
        } else 0

        val (availableTextColor, availableText) = when {
            // No free spot means none, below 25 means few, and 25 or more means available.
            percentFree <= 0 && parkingCount.poolFree?.let { it > 0 } != true -> ColorRes.availability_none to StringRes.parking_none_available
            // With no total but 5 free, percent is 0, yet the none case also needs poolFree to be
            // absent or 0, so this few case applies.
            percentFree < 25 -> ColorRes.availability_low to StringRes.parking_few_available
            else -> ColorRes.availability_high to StringRes.parking_available
        }

        val color = itemView.context.getColor(availableTextColor)

        txtState.setText(availableText)
        txtState.setTextColor(txtState.context.getColorCompat(availableTextColor))
        txtBadge.setBackgroundResource(DrawableIds.bg_badge)
        txtBadge.backgroundTintList = ColorStateList.valueOf(color)
        // A null poolFree leaves the badge text null.
        txtBadge.text = parkingCount.poolFree?.toString()
    }
}
