/*
 * Shows a canteen widget: its first image goes into the photo view, with a placeholder view for
 * the OTHER type, and its name and annotation become the title and subtitle.
 */
package dashboard.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.view.loadImage
import app.weather.Widget
import app.weather.WidgetContent
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import dashboard.HeaderClickData
import eu.dralania.cde.pragastudios.R.id as ResourceIds

class AboutPhotoHolder(
    item: View,
) : WidgetViewHolder(item) {

    private val titleView = item.findViewById<TextView>(ResourceIds.textViewTitle)
    private val subtitleView = item.findViewById<TextView>(ResourceIds.textViewDescription)
    private val photoView = item.findViewById<ImageView>(ResourceIds.imageViewPhoto)
    private val placeholderView = item.findViewById<ImageView>(ResourceIds.imageViewPlaceholder)

    override fun bind(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: (HeaderClickData) -> Unit,
    ) {
        // Requires a non-empty list led by a canteen item; first() or the cast throws otherwise.
        val item = data.first() as WidgetContent.CanteenItem

        val canteen = item.value
        // A canteen without images yields null here, and that null is passed to loadImage as is.
        val image = canteen.images?.firstOrNull()
        val aspectRatio = 32f / 9f

        // A width proportion of 2 and a height proportion of 32/9, about 3.56, are handed to
        // loadImage unchanged.
        photoView.loadImage(
            image = image,
            placeholder = ImagePlaceholderType.OTHER to placeholderView,
            widthProportion = 2f,
            heightProportion = aspectRatio,
        )

        titleView.text = canteen.name
        subtitleView.text = canteen.annotation

    }

}
