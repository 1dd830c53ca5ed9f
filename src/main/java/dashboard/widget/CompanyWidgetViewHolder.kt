/*
 * Binds a company card from the first content item, which must be a CompanyItem. It loads the
 * company image at a wide 32:9 ratio with 2f rounded corners and a placeholder view, then fills
 * the three text views with category, name and location. The widget and the header click listener
 * are not used.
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

class CompanyWidgetViewHolder(
        item: View
) : WidgetViewHolder(item) {

    private val nameView = item.findViewById<TextView>(ResourceIds.textViewTitle)
    private val firstDetailView = item.findViewById<TextView>(ResourceIds.textViewSubtitle)
    private val secondDetailView = item.findViewById<TextView>(ResourceIds.textViewDescription)
    private val imageViewPhoto = item.findViewById<ImageView>(ResourceIds.imageViewPhoto)
    private val placeholderView = item.findViewById<ImageView>(ResourceIds.imageViewPlaceholder)

    override fun bind(
            widget: Widget,
            data: List<WidgetContent>,
            onHeaderClickListener: (HeaderClickData) -> Unit
    ) {
        // An empty list or a first item that is not a company throws here, before any view is
        // touched.
        val company = (data.first() as WidgetContent.CompanyItem).value

        imageViewPhoto.loadImage(
                company.image,
                cornerRadius = 2f,
                aspectRatio = 32f / 9f,
                onFullLoad = null,
                placeholder = ImagePlaceholderType.OTHER to placeholderView
        )

        // Category goes in the title slot, above the name.
        nameView.text = company.category
        firstDetailView.text = company.name
        secondDetailView.text = company.location
    }
}
