/*
 * Lists guide entries as image rows with a title and subtitle, built on ClickableListAdapter.
 * onCreateViewHolder always inflates item_guide. onBindViewHolder lets the base class bind first,
 * then casts the item at that position to GuideImageInfo and passes it to GuideViewHolder.bind.
 * onItemClick forwards a NavItem to the ActionListener's onGuideClick, and clickableIds names the
 * title and subtitle views.
 */
package dashboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.component_about.domain.entity.GuideImageInfo
import app.link.NavItem
import eu.dralania.cde.pragastudios.R
import app.ui.view.loadImage

class GuideAdapter(
    widgetType: WidgetTypeJson,
    private val outerRecycledViewPool: RecyclerView.RecycledViewPool,
    private val onActionClickListener: ActionListener
) : ClickableListAdapter<GuideAdapter.GuideViewHolder>() {

    override val screenName: String? = widgetType.name
    override val clickableIds: MutableList<Int> = arrayListOf(R.id.txtTitle, R.id.txtSubtitle)

    /**
     * A null items list shows zero rows instead of failing.
     */
    override fun getItemCount(): Int = items?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuideViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(
            R.layout.item_guide,
            parent,
            false
        )
        return GuideViewHolder(
            view,
        )
    }

    /**
     * This adapter never calls onItemClick itself. It is an override for the base class to invoke,
     * and it passes the NavItem unchanged to onGuideClick.
     */
    override val onItemClick: ((navItem: NavItem) -> Unit) = { item ->
        onActionClickListener.onGuideClick(item)
    }

    override fun onBindViewHolder(holder: GuideViewHolder, position: Int) {
        // The base class binds before the row content is set.
        super.onBindViewHolder(holder, position)
        // Every item must be a GuideImageInfo; a null entry or any other type makes the cast throw.
        holder.bind(items?.getOrNull(position) as GuideImageInfo)
    }

    class GuideViewHolder(
        private val item: View
    ) : RecyclerView.ViewHolder(item) {
        private val titleView: TextView = item.findViewById(R.id.txtTitle)
        private val subtitleView: TextView = item.findViewById(R.id.txtSubtitle)
        private val photoView: ImageView = item.findViewById(R.id.imgPhoto)
        private val placeholderView: ImageView = item.findViewById(R.id.imgPlaceholder)

        /**
         * bind accepts null, which blanks both texts and passes a null image to loadImage. Still,
         * onBindViewHolder's cast means this adapter never hands it null.
         */
        fun bind(guide: GuideImageInfo?) {
            // Uses the same sizing as ContentAdapter rows: 16 / 9f, about 1.78, with the GUIDE
            // placeholder type shown in placeholderView.
            photoView.loadImage(
                image = guide?.image,
                aspectRatio = 16 / 9f,
                placeholder = ImagePlaceholderType.GUIDE to placeholderView
            )
            titleView.text = guide?.title
            subtitleView.text = guide?.subtitle
        }
    }
}
