/*
 * Base adapter that sends row taps to onItemClick by storing each row's position in its view tag.
 * Subclasses must call onBindViewHolder for every row. It sets the tag, gives transition names to
 * the views listed in clickableIds, and attaches the shared click listener. onViewRecycled removes
 * the listener again. Assigning items redraws the whole list.
 */
package dashboard

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.baseapp.ui.view.view.ViewItem
import com.mitanix.baseapp.ui.view.view.collectSharedElements
import com.mitanix.baseapp.ui.view.view.setTransitionNameWithIndex
import org.koin.core.component.KoinComponent

abstract class ClickableListAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>(),
    KoinComponent {

    var items: List<Any>? = null
        set(value) {
            field = value
            // Every assignment redraws all rows without diffing, including when the same list is
            // assigned again.
            notifyDataSetChanged()
        }
    /**
     * Maps an adapter position to an action for that row. Subclasses fill it, and a later bind of
     * the same position replaces the entry.
     */
    val cache = mutableMapOf<Int, () -> Unit>()

    open val onItemClick: ((item: ViewItem) -> Unit)? = null
    open val screenName: String? = null
    open val clickableIds: List<Number>? = null

    open val clickListener: View.OnClickListener? = View.OnClickListener { view ->
        try {
            // The tag holds the position from the row's last bind. A failed cast or an
            // out-of-range index is caught below and only printed, so the tap is ignored.
            val position = view.tag as Int
            items?.let { items ->
                items[position]?.let { item ->
                    onItemClick?.invoke(ViewItem(item, screenName, position, clickableIds?.collectSharedElements(view)))
                }
            }
        } catch (exc: Exception) {
            exc.printStackTrace()
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.itemView.apply {
            // the position is read back from the tag by the click listener
            tag = position
            clickableIds?.forEach { id ->
                findViewById<View>(id.toInt())?.let {
                    // Each name joins screenName (empty when null) with the position, so the same
                    // view gets a different transition name in each row.
                    setTransitionNameWithIndex(it, screenName.orEmpty(), position)
                }
            }
            clickListener?.let(::setOnClickListener)
        }
    }

    override fun onViewRecycled(holder: VH) {
        super.onViewRecycled(holder)
        holder.itemView.setOnClickListener(null)
    }
}
