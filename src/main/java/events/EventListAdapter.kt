/*
 * Adapts events to a paged list: getItemViewType marks the last position as a progress row and
 * every other as an event card, onCreateViewHolder builds the matching holder from that layout id,
 * and EventViewHolder fills in image, title, date range and author icon. DiffCallback lets list
 * updates match rows by id and rebind when an event changes.
 */
package events

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import app.ui.view.loadImage
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.baseapp.domain.utils.ImageShapeType
import com.mitanix.component_event.domain.entity.Event
import org.koin.core.component.KoinComponent
import app.ui.adapter.BaseViewHolder
import app.ui.adapter.LoadMoreAdapter
import eu.dralania.cde.pragastudios.R

class EventListAdapter(
    private val title: String,
    override val onItemClick: (item: Event) -> Unit
) : LoadMoreAdapter<Event>(
    DiffCallback,
), KoinComponent {

    val items: List<Int> =
        listOf(R.id.event_container, R.id.txt_title, R.id.img_photo, R.id.txt_subtitle)

    /**
     * Layout ids serve as view types, so onCreateViewHolder inflates them directly; with itemCount
     * 5, positions 0 to 3 get item_event and position 4 the progress row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (itemCount == position + 1) {
            R.layout.list_item_progress
        } else {
            R.layout.item_event
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Event> {
        return when (viewType) {
            R.layout.item_event -> EventViewHolder(parent.inflateView(viewType))
            R.layout.list_item_progress -> ProgressViewHolder(
                parent.inflateView(viewType)
            )

            else -> {
                // Reached only for a view type other than the two that getItemViewType returns.
                throw Throwable("unknown viewType")
            }
        }
    }


    inner class EventViewHolder(view: View) : BaseViewHolder<Event>(view) {
        private val titleView = view.findViewById<TextView>(R.id.txt_title)
        private val subtitleView = view.findViewById<TextView>(R.id.txt_subtitle)
        private val imgPhoto = view.findViewById<ImageView>(R.id.img_photo)
        private val imgEventAuthor = view.findViewById<ImageView>(R.id.img_event_author)
        private val typeIconView = view.findViewById<ImageView>(R.id.img_type_icon)


        override fun bind(data: Event) {
            // The first image is loaded only when it is an Image; the as? cast turns any other
            // value, or a missing list, into null, with typeIconView passed as the event
            // placeholder.
            imgPhoto.loadImage(
                image = data.images?.firstOrNull() as? Image,
                // 16:9
                aspectRatio = 1.7777778f,
                placeholder = ImagePlaceholderType.EVENT to typeIconView
            )

            titleView.text = data.name
            subtitleView.text = data.formatDateRange(subtitleView.context)

            // A source icon resource is set directly; without one, the building logo is loaded as
            // a circle instead.
            val iconResId = data.source?.iconDrawableResId?.also {
                imgEventAuthor.setImageResource(it)
            }

            if (iconResId == null) {
                imgEventAuthor.loadImage(
                    image = Image.fromBuildingType(BuildingConfig.BuildingImageType.BUILDING_LOGO_ABOUT),
                    shapeType = ImageShapeType.CIRCLE
                )
            }
        }
    }

    object DiffCallback : DiffUtil.ItemCallback<Event>() {
        override fun areContentsTheSame(oldItem: Event, newItem: Event) = oldItem == newItem
        override fun areItemsTheSame(oldItem: Event, newItem: Event) = oldItem.id == newItem.id

    }

    fun getTitle(): String {
        return title
    }
}
