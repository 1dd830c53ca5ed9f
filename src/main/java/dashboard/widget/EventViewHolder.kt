/*
 * Shows one event in a widget card from the first EventItem in the data: its first image, name,
 * formatted date range and an author icon. The views are looked up once at construction and
 * overwritten on every bind.
 */
package dashboard.widget

import android.view.View
import dashboard.HeaderClickData
import android.widget.ImageView
import android.widget.TextView
import app.ui.view.loadImage
import app.weather.Widget
import app.weather.WidgetContent
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.baseapp.domain.utils.ImageShapeType
import eu.dralania.cde.pragastudios.R.id as ResourceIds

class EventViewHolder(item: View) : WidgetViewHolder(item) {
    private val txtTitle = item.findViewById<TextView>(ResourceIds.txtTitle)
    private val txtDescription = item.findViewById<TextView>(ResourceIds.txtSubtitle)
    private val imgEventAuthor = item.findViewById<ImageView>(ResourceIds.imgAuthor)
    private val imgPhoto = item.findViewById<ImageView>(ResourceIds.imgPhoto)
    private val imgPlaceholder = item.findViewById<ImageView>(ResourceIds.imgPlaceholder)


    override fun bind(widget: Widget, data: List<WidgetContent>, onHeaderClickListener: (HeaderClickData) -> Unit) {
        // An empty list makes first() throw, and the first entry must be an EventItem.
        val widgetData = data.first() as WidgetContent.EventItem
        val event = widgetData.value

        imgPhoto.loadImage(event.images?.firstOrNull() as Image?, aspectRatio = 1.7777778f, placeholder = ImagePlaceholderType.EVENT to imgPlaceholder)
        txtTitle.text = event.name
        txtDescription.text = event.formatDateRange(txtDescription.context)

        // setImageResource returns Unit, so the run fallback runs only when the source or its icon
        // id is null, and it loads the building logo as a circle instead.
        event.source?.iconDrawableResId?.let { imgEventAuthor.setImageResource(it) } ?: run {
            imgEventAuthor.loadImage(Image.fromBuildingType(BuildingConfig.BuildingImageType.BUILDING_LOGO_ABOUT), shapeType = ImageShapeType.CIRCLE)
        }
    }
}
