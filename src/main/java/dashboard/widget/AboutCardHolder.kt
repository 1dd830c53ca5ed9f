/*
 * Fills an about-building card from the first widget content item: the building name and
 * description as text, the first gallery image or a default drawable as the photo, and a
 * configured logo in a squircle shape. Each bind stamps transition names on the photo, title and
 * subtitle. A card click then hands those three views to the action listener as shared-element
 * navigation extras, so the names must be set before the click reads them.
 */
package dashboard.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.navigation.fragment.FragmentNavigator
import app.ui.view.loadImage
import app.weather.Widget
import app.weather.WidgetContent
import com.google.android.material.card.MaterialCardView
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.utils.ImageShapeType
import com.mitanix.baseapp.ui.view.view.setTransitionNameFromId
import dashboard.ActionListener
import dashboard.HeaderClickData
import eu.dralania.cde.pragastudios.R.drawable as DrawableIds
import eu.dralania.cde.pragastudios.R.id as ResourceIds

class AboutCardHolder(
    private val item: View,
    private val onActionClickListener: ActionListener,
) : WidgetViewHolder(item) {

    private val card: MaterialCardView = item.findViewById(ResourceIds.cardView)
    private val titleView: TextView = item.findViewById(ResourceIds.textViewTitle)
    private val subtitleView: TextView = item.findViewById(ResourceIds.textViewSubtitle)
    private val imageView: ImageView = item.findViewById(ResourceIds.imageViewPhoto)
    private val logoView: ImageView = item.findViewById(ResourceIds.imageViewLogo)

    // Views shared with the destination screen through the navigation transition
    private val transitionViews by lazy {
        listOf(
            imageView,
            titleView,
            subtitleView,
        )
    }

    override fun bind(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: (HeaderClickData) -> Unit,
    ) {
        // The nullable cast lets an empty list bind as blank text, but a first item of another
        // content type throws.
        val item = data.firstOrNull() as WidgetContent.AboutBuildingItem?
        val detail = item?.value?.building

        titleView.text = detail?.name
        subtitleView.text = detail?.description

        // The elvis fallback runs whenever the chain yields null, which covers a missing item,
        // building, gallery or first image.
        detail?.gallery?.firstOrNull()
            ?.let { image ->
                val aspectRatio = 16f / 9f
                imageView.loadImage(image = image, aspectRatio = aspectRatio)

            }
            ?: imageView.setImageResource(DrawableIds.about_default_image)

        val logoImage = Image.fromBuildingType(
            BuildingConfig.BuildingImageType.BUILDING_LOGO_ABOUT
        )

        logoView.loadImage(
            image = logoImage, shapeType = ImageShapeType.SQUIRCLE,
        )

        // Runs on every bind, ahead of any click, because the click builds its extras from
        // whatever names the views hold at that moment.
        transitionViews.forEach { setTransitionNameFromId(it) }

        card.setOnClickListener {
            val builder = FragmentNavigator.Extras.Builder()
            transitionViews.forEach { view ->
                builder.addSharedElement(view, ViewCompat.getTransitionName(view).orEmpty())
            }
            val extras = builder.build()
            onActionClickListener.onNavigateWithExtras(extras)
        }

    }

}
