/*
 * Shows a parking card made of a title and counter taken from the widget header, plus a Compose
 * card whose two click callbacks both ask the action listener for permission.
 */
package dashboard.widget

import android.view.View
import android.widget.TextView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import app.weather.Widget
import app.weather.WidgetContent
import cardview.compose.ParkingCardViewCompose
import theme.AppTheme
import dashboard.ActionListener
import dashboard.HeaderClickData
import eu.dralania.cde.pragastudios.R

class LicensePlateCardViewHolder(item: View, onActionClickListener: ActionListener) : WidgetViewHolder(item) {

    private val actionClickListener: ActionListener = onActionClickListener

    private val titleText: TextView = itemView.findViewById(R.id.tv_title)
    private val countText: TextView = itemView.findViewById(R.id.tv_parking_license_plate_counter)

    private val composeView: ComposeView = itemView.findViewById(R.id.cv_content)

    override fun bind(widget: Widget, data: List<WidgetContent>, onHeaderClickListener: (HeaderClickData) -> Unit) {
        // The title, its header click and the counter are all set only when the widget type has a
        // nameResId; the counter shows the number of content items.
        widget.widgetType.nameResId?.let {
            titleText.setText(it)
            // The header click reports this widget's type with null and false, and the click
            // listener is attached only when the type is header-clickable.
            if (widget.widgetType.isHeaderClickable) {
                titleText.setOnClickListener {
                    onHeaderClickListener(
                        HeaderClickData(
                            widget.widgetType,
                            null,
                            false
                        )
                    )
                }
            }

            countText.text = data.size.toString()
        }

        // Each bind replaces the Compose content, and the lambdas capture the holder's current
        // absoluteAdapterPosition at the time of the click.
        composeView.setContent {
            AppTheme {
                Box(modifier = Modifier
                    .height(260.dp)) {

                    // Both callbacks pass the adapter position and a follow-up lambda: a card
                    // click continues with onRefresh, while the add-plate click continues with
                    // onClose.
                    ParkingCardViewCompose(
                        onCardClicked = {
                            actionClickListener.onPermissionRequested(absoluteAdapterPosition, { actionClickListener.onRefresh() })
                        },
                        onAddLicensePlateClicked = {
                            actionClickListener.onPermissionRequested(absoluteAdapterPosition, { actionClickListener.onClose() })
                        })
                }
            }
        }
    }
}
