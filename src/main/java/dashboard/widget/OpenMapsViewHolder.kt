/*
 * Wires the open-maps button to report a header click for AMENITIES_EMPTY with null and false,
 * regardless of the bound widget's own type. The widget and data arguments are not read.
 */
package dashboard.widget

import android.view.View
import com.google.android.material.button.MaterialButton
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import app.weather.Widget
import app.weather.WidgetContent
import dashboard.HeaderClickData
import eu.dralania.cde.pragastudios.R

class OpenMapsViewHolder(private val item: View) : WidgetViewHolder(item) {

    private val openMapsButton: MaterialButton = item.findViewById(R.id.btn_open_maps)

    override fun bind(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: (HeaderClickData) -> Unit
    ) {

        openMapsButton.setOnClickListener {
            onHeaderClickListener(
                HeaderClickData(
                    WidgetTypeJson.AMENITIES_EMPTY,
                    null,
                    false
                )
            )
        }
    }
}
