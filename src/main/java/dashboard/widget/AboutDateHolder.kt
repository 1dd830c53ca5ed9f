/*
 * Shows an invitation widget's generated title and its date interval, which is formatted and then
 * given a localized unit using the date view's context.
 */
package dashboard.widget

import android.view.View
import android.widget.TextView
import app.nav.formatInterval
import app.nav.withLocalizedUnit
import app.weather.Widget
import app.weather.WidgetContent
import dashboard.HeaderClickData
import eu.dralania.cde.pragastudios.R.id as ResourceIds

class AboutDateHolder(
    item: View,
) : WidgetViewHolder(item) {

    private val captionView = item.findViewById<TextView>(ResourceIds.textViewSubtitle)
    private val titleView = item.findViewById<TextView>(ResourceIds.textViewTitle)
    private val dateView = item.findViewById<TextView>(ResourceIds.textViewDate)

    override fun bind(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: (HeaderClickData) -> Unit,
    ) {
        // Requires a non-empty list whose first item is an invitation; otherwise first() or the
        // cast throws.
        val item = data.first() as WidgetContent.InvitationItem
        val invitation = item.value

        titleView.text = invitation.titleGenerated

        // A missing interval leaves dateText null, which clears the date view rather than keeping
        // a recycled value.
        val dateText = invitation.dateInterval
            ?.formatInterval(dateView.context)
            ?.withLocalizedUnit(dateView.context)

        dateView.text = dateText

    }

}
