/*
 * Shows the first reservation product in the data as a card with image, location header, name, and
 * either a status line or an available-count line. The product type picks which of those two lines
 * is visible. Both lines are filled on every bind, so a change of type only changes visibility.
 */
package dashboard.widget

import android.view.View
import dashboard.HeaderClickData
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import app.ui.util.setVisible
import app.ui.view.loadImage
import app.weather.Widget
import app.weather.WidgetContent
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.component_reservation.domain.entity.ReservationAssetType
import eu.dralania.cde.pragastudios.R.id as ResourceIds
import eu.dralania.cde.pragastudios.R.string as StringRes

class ReservationAssetViewHolder(item: View) : WidgetViewHolder(item) {
    private val txtHeader = item.findViewById<TextView>(ResourceIds.txtHeader)
    private val txtTitle = item.findViewById<TextView>(ResourceIds.txtTitle)
    private val txtSubtitle = item.findViewById<TextView>(ResourceIds.txtSubtitle)
    private val imgPhoto = item.findViewById<ImageView>(ResourceIds.imgPhoto)
    private val imgPlaceholder = item.findViewById<ImageView>(ResourceIds.imgPlaceholder)
    private val txtAvailableAsset = item.findViewById<TextView>(ResourceIds.txtAvailableAsset)


    override fun bind(widget: Widget, data: List<WidgetContent>, onHeaderClickListener: (HeaderClickData) -> Unit) {
        val widgetData = data.first() as WidgetContent.ReservationProductItem
        val reservationProduct = widgetData.value

        imgPhoto.loadImage(reservationProduct.images?.firstOrNull() as Image?, aspectRatio = 1.7777778f, placeholder = ImagePlaceholderType.OTHER to imgPlaceholder)
        txtHeader.text = reservationProduct.location
        txtTitle.text = reservationProduct.name
        // weekStatus takes precedence; status is used only when weekStatus is null.
        txtSubtitle.text = reservationProduct.weekStatus ?: reservationProduct.status
        // A null count is shown as 0, passed as text into the format string.
        txtAvailableAsset.text = txtAvailableAsset.context.getString(StringRes.tile_reservation_asset_available_format, (reservationProduct.count ?: 0).toString())
        // ASSET products make the count line visible; the subtitle receives the opposite flag
        // through setVisible.
        txtAvailableAsset.isVisible = reservationProduct.type == ReservationAssetType.ASSET
        txtSubtitle.setVisible(reservationProduct.type != ReservationAssetType.ASSET)
    }
}
