/*
 * Shows the first parking reservation in the data: a progress bar while it is in progress, a title
 * with the plate and spot label recolored in the primary color, and an access line worded by
 * reservation type.
 */
package dashboard.widget

import android.text.SpannableString
import dashboard.HeaderClickData
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.nav.formatDateRange
import app.nav.withLocalizedUnit
import androidx.core.view.isVisible
import app.util2.formatShortDate
import app.util2.toAppZone
import app.weather.Widget
import app.weather.WidgetContent
import com.mitanix.component_access.domain.entity.ParkingReservationType
import eu.dralania.cde.pragastudios.R.color as ColorRes
import eu.dralania.cde.pragastudios.R.id as ResourceIds
import eu.dralania.cde.pragastudios.R.string as StringRes

class ParkingReservationViewHolder(item: View) : WidgetViewHolder(item) {
    private val txtValidity = item.findViewById<TextView>(ResourceIds.txtValidity)
    private val progressBar = item.findViewById<ProgressBar>(ResourceIds.progress)
    private val txtLocation = item.findViewById<TextView>(ResourceIds.txtTitle)
    private val txtAccess = item.findViewById<TextView>(ResourceIds.txtSubtitle)


    override fun bind(widget: Widget, data: List<WidgetContent>, onHeaderClickListener: (HeaderClickData) -> Unit) {
        val widgetData = data.first() as WidgetContent.ParkingReservationItem
        val parking = widgetData.value

        // isVisible switches between visible and gone, so the bar takes no space when the
        // reservation is not in progress.
        progressBar.isVisible = parking.inProgress

        val locationName = parking.spot.label
        txtLocation.text = SpannableString(txtLocation.context.getString(StringRes.reservation_your_parking_reservation_format, parking.licensePlate, locationName))
            .apply {
                // Each span covers the first occurrence of its value; with plate "AB123" found at
                // index 10 the span runs from 10 to 15. The label is colored only when it is
                // non-null.
                setSpan(ForegroundColorSpan(txtLocation.context.getColor(ColorRes.primary)), indexOf(parking.licensePlate), indexOf(parking.licensePlate) + parking.licensePlate.length, 0)
                if (locationName != null) setSpan(ForegroundColorSpan(txtLocation.context.getColor(ColorRes.primary)), indexOf(locationName), indexOf(locationName) + locationName.length, 0)
            }

        // Short-term shows the start-to-end range in the app zone. Long-term shows a perpetual
        // label once its start has passed and a start date before then. Any other type shows empty
        // text.
        txtAccess.text = when (parking.type) {
            ParkingReservationType.EMPLOYEE_SHORT_TERM -> formatDateRange(txtAccess.context, parking.startTime.toAppZone(), parking.endTime?.toAppZone()).withLocalizedUnit(txtAccess.context)
            ParkingReservationType.EMPLOYEE_LONG_TERM -> if (parking.startTime.toAppZone().isBeforeNow)
                txtAccess.context.getString(StringRes.access_type_perpetual) else
                txtAccess.context.getString(StringRes.reservation_period_from, parking.startTime.toAppZone().toLocalDate().formatShortDate()).withLocalizedUnit(txtAccess.context)
            else -> ""
        }
    }
}
