/*
 * Fills a forum item row from the first content entry: a photo whose placeholder depends on the
 * item type, a type label with its icon at the layout's start edge, a title, a subtitle and a type
 * icon. The photo and type icon views are looked up as nullable, so a layout without them skips
 * those updates.
 */
package dashboard.widget

import android.view.View
import dashboard.HeaderClickData
import android.widget.ImageView
import android.widget.TextView
import app.ui.util.setVisible
import app.ui.view.loadImage
import app.weather.Widget
import app.weather.WidgetContent
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.component_forum.domain.entity.ForumItemType
import eu.dralania.cde.pragastudios.R

class ForumItemViewHolder(
    item: View
) : WidgetViewHolder(item) {

    private val typeText: TextView = item.findViewById(R.id.forum_item_type)
    private val titleText: TextView = item.findViewById(R.id.forum_item_title)
    private val subtitleText: TextView = item.findViewById(R.id.forum_item_subtitle)
    private val photoView: ImageView? = item.findViewById(R.id.forum_item_photo)
    private val typeIconView: ImageView? = item.findViewById(R.id.forum_item_type_icon)
    private val placeholderView: ImageView = item.findViewById(R.id.photo_placeholder)

    override fun bind(widget: Widget, data: List<WidgetContent>, onHeaderClickListener: (HeaderClickData) -> Unit) {
        // data must be non-empty and its first entry must be a ForumItem, otherwise first() or the
        // cast throws.
        val forumItem = (data.first() as WidgetContent.ForumItem).value
        val item = forumItem.forumItem
        photoView?.loadImage(
            image = item?.images?.firstOrNull()?.image,
            aspectRatio = 16f / 9f,
            placeholder = when (forumItem.itemType) {
                // Types not listed here, including a null itemType, fall back to the OTHER
                // placeholder, and the chosen type is paired with placeholderView for the loader.
                ForumItemType.MARKET -> ImagePlaceholderType.MARKET
                ForumItemType.SPECIAL_OFFER -> ImagePlaceholderType.SPECIAL_OFFER
                ForumItemType.POST -> ImagePlaceholderType.FORUM
                ForumItemType.NEWS -> ImagePlaceholderType.NEWS
                else -> ImagePlaceholderType.OTHER
            }.let { it to placeholderView }
        )
        typeText.text = forumItem.getLabelResId()?.let { typeText.context.getString(it) }
        // Ikonica ide na početnu stranu, ovisno o smjeru rasporeda
        val typeIconId: Int = forumItem.getIconResId() ?: 0
        // With an icon id of, say, 42 in a right-to-left layout, left is 0 and right is 42. An id
        // of 0 means no drawable on that side, so a missing icon clears both sides.
        val left = if (typeText.layoutDirection == View.LAYOUT_DIRECTION_LTR) typeIconId else 0
        val right = if (typeText.layoutDirection == View.LAYOUT_DIRECTION_LTR) 0 else typeIconId
        typeText.setCompoundDrawablesWithIntrinsicBounds(left, 0, right, 0)

        titleText.text = item?.title
        subtitleText.text = forumItem.getDisplayText(itemView.context)
        subtitleText.setVisible(true)
        // A null itemType shows the generic circle icon, so a recycled row never keeps the
        // previous item's icon.
        typeIconView?.setImageResource(
            forumItem.itemType?.iconDrawableResId ?: R.drawable.cicon_ic_circle
        )
    }

}
