/*
 * Renders lunch menus as collapsible rows, optionally capped by one trailing row that reports how
 * many menus are hidden and opens the canteen detail. Callers push data through updateMenus, which
 * also sets the single expanded row by id, and through updateMenus's companion updateImagesByMenu,
 * which supplies uris of photos still uploading. Once the list is non-empty, both refresh only the
 * affected rows. Each bind chooses expanded or collapsed from expandedMenuId, and a header tap
 * only reports the menu id outward, so expansion changes only on the next updateMenus call.
 * Expanding or collapsing animates the content height and the header arrow with a posted
 * ValueAnimator.
 */
package app.lunchmenu

import android.animation.ValueAnimator
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.AccelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.analytics.event.ActionResultType
import app.analytics.logActionResult
import app.ui.image.ImageAdapter
import app.ui.util.hide
import app.ui.util.setVisible
import app.ui.util.show
import app.ui.view.createCurrencyFormat
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.component_canteen.ui.view.CanteenAction
import com.mitanix.component_canteen.ui.view.CanteenContext
import com.mitanix.component_canteen.ui.view.CanteenEventName
import com.mitanix.component_canteen.ui.view.CanteenScreen
import eu.dralania.cde.pragastudios.R
import com.mitanix.component_canteen.domain.entity.LunchMenu

/**
 * A null showMoreThreshold shows every menu; otherwise at most that many menu rows appear,
 * followed by one show-more row when the list is longer.
 */
class LunchMenuAdapter(
    private val onClickShowMoreListener: (Long) -> Unit,
    private val onClickPhotoListener: (menu: LunchMenu, clickedImage: Image) -> Unit,
    private val onClickAddPhotoListener: (Long) -> Unit,
    private val onClickRedirectToCanteenDetail: () -> Unit,
    private val showMoreThreshold: Int?,
    private val firebaseAnalytics: FirebaseAnalytics
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced whole by updateMenus; menu row positions index straight into this list.
     */
    private var menus: List<LunchMenu> = listOf()
    // The uris of the photos still uploading, per menu id.
    private var imagesByMenuId: Map<Long, List<String>> = mapOf()

    /**
     * Id of the one expanded menu, or -1 when none is; written only by updateMenus and read on
     * every bind.
     */
    private var expandedMenuId: Long = -1L
    private val priceFormat = createCurrencyFormat()
    /**
     * Length in milliseconds of every expand and collapse animation.
     */
    private var animationDuration: Long = 400
    /**
     * Arrow angle in degrees at full expansion; each frame scales it by the animated fraction, so
     * the arrow turns from 0 to -180 on expand and back on collapse.
     */
    private var arrowRotation: Int = -180

    /**
     * Example: threshold 3 with 5 menus gives 4 rows, the last being show-more; threshold 3 with 2
     * menus gives 2 rows and no show-more.
     */
    override fun getItemCount(): Int {
        return if (showMoreThreshold != null) {
            if (menus.size > showMoreThreshold) showMoreThreshold + 1 else menus.size
        } else {
            menus.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The position equals the threshold only when the list is longer than the cap, since
        // getItemCount stops before it otherwise; a null threshold never matches.
        return if (position == showMoreThreshold) VIEW_TYPE_SHOW_MORE else VIEW_TYPE_MENU
    }

    fun updateImagesByMenu(value: Map<Long, List<String>>) {
        imagesByMenuId = value

        // Only ids found in the current list refresh a row; other ids are stored but trigger
        // nothing.
        value.keys.forEach { menuId ->
            menus.firstOrNull { it.id == menuId }?.let { menu ->
                notifyItemChanged(menus.indexOf(menu))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == VIEW_TYPE_SHOW_MORE) {
            val viewHolder = holder as ShowMoreViewHolder
            // The count is the number of menus hidden past the cap, e.g. 5 menus with threshold 3
            // shows 2.
            val text = viewHolder.moreText.context.getString(R.string.show_more_format, menus.size - (showMoreThreshold ?: 0))
            viewHolder.moreText.text = text
            viewHolder.itemView.setOnClickListener(::onRedirectClick)
        } else {
            val menu = menus[position]
            val viewHolder = holder as MenuViewHolder
            viewHolder.nameView.text = menu.name
            viewHolder.descriptionView.text = menu.annotation
            viewHolder.descriptionView.setVisible(!menu.annotation.isNullOrEmpty())
            // A null price leaves the text null.
            viewHolder.priceView.text = menu.price?.let { priceFormat.format(it) }
            viewHolder.dividerView.show()
            // The tap only reports the id; the row keeps its state until updateMenus arrives with
            // a new expanded id.
            viewHolder.headerLayout.setOnClickListener { view -> onMenuClick(menu, view) }

            // One branch runs on every bind, so a recycled holder from an expanded row is reset;
            // animations start only when the content height shows a change is needed.
            if (expandedMenuId == menu.id) expandItem(viewHolder, menu) else collapseItem(viewHolder)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_SHOW_MORE) {
            // Inflating without a parent yields a view with no layout params, so full-width,
            // wrap-content params are set by hand.
            ShowMoreViewHolder(
                (LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_show_more, null, false) as ViewGroup)
                    .apply { layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT) }
            )
        } else {
            MenuViewHolder(
                (LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_lunch_menu, null, false) as ViewGroup)
                    .apply { layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT) }
            )
        }
    }

    fun updateMenus(lunchMenuData: List<LunchMenu>, expandedId: Long) {
        if (menus.isNotEmpty()) {
            // Both indices are looked up in the list held before replacement: the row of the
            // incoming expanded id and the row of the current one. Example: menu 7 expanded at
            // index 2, new id 9 at index 0, so rows 0 and 2 are refreshed and 2 collapses while 0
            // expands.
            val oldItemPosition = menus.indexOfFirst { it.id == expandedId }
            val newItemPosition = menus.indexOfFirst { it.id == expandedMenuId }
            val changedPositions = listOf(oldItemPosition, newItemPosition)
            // Only a switch to a different, real menu is logged; collapsing to -1 or repeating the
            // current id logs nothing.
            val expandChanged = expandedId != expandedMenuId && expandedId != -1L
            menus = lunchMenuData
            expandedMenuId = expandedId
            if (expandChanged) {
                firebaseAnalytics.logActionResult(
                    ActionResultType.EventSuccess,
                    expandedMenuId.toString(),
                    CanteenAction.Expand,
                    CanteenContext.LunchMenu,
                    CanteenEventName.Default,
                    CanteenScreen.Default
                )
            }
            // An index of -1 means the id was absent from the old list and is skipped; equal ids
            // refresh the same row twice.
            changedPositions.forEach { position ->
                if (position >= 0) {
                    notifyItemChanged(position)
                }
            }
        } else {
            menus = lunchMenuData
            expandedMenuId = expandedId
            // With no old rows to compare against, every row is redrawn.
            notifyDataSetChanged()
        }
    }

    private fun onRedirectClick(view: View) {
        onClickRedirectToCanteenDetail()
    }

    private fun onMenuClick(menu: LunchMenu, view: View) {
        // The view is ignored; the menu id goes to the listener passed as onClickShowMoreListener.
        onClickShowMoreListener(menu.id)
    }

    class ShowMoreViewHolder(view: ViewGroup) : RecyclerView.ViewHolder(view) {
        val moreText: TextView = view.findViewById(R.id.text)
    }

    private fun collapseItem(holder: MenuViewHolder) {
        // Dropping the adapter releases the image list of a row that is no longer expanded.
        holder.imagesRecyclerView.adapter = null
        holder.imagesRecyclerView.hide()
        holder.nameView.maxLines = 1
        // A height above zero means the content is open, so only then it animates from full height
        // to zero; an already closed row stays still.
        if (holder.contentLayout.height > 0) startLayoutChangeAnimation(holder, from = 1f, to = 0f)
    }

    private fun expandItem(holder: MenuViewHolder, menu: LunchMenu) {
        holder.nameView.maxLines = 3
        val menuImages = menu.images
        // Null or empty images hide the strip.
        holder.imagesRecyclerView.setVisible(menuImages?.isNotEmpty() == true)
        // Each expand resets the height and copies it to the holder, whose copy is read on every
        // animation frame: 150dp with images, 80dp without.
        if (menuImages?.isNotEmpty() == true) expandedHeight = 150.toPx() else expandedHeight = 80.toPx()
        holder.expandedHeight = expandedHeight
        holder.imagesRecyclerView.setHasFixedSize(true)
        val imagesForMenu = imagesByMenuId[menu.id] ?: listOf()
        // The adapter takes the pending upload uris in its constructor and the menu's stored
        // images through submitList.
        val imagesAdapter = ImageAdapter(imagesForMenu, { photo -> onClickPhotoListener(menu, photo) }).apply {
            submitList(menu.images)
        }
        holder.imagesRecyclerView.adapter = imagesAdapter
        // A zero height means the content is closed, so only then it grows; rebinding an open row
        // does not replay the animation.
        if (holder.contentLayout.height == 0) startLayoutChangeAnimation(holder, from = 0f, to = 1f)
    }

    private fun startLayoutChangeAnimation(holder: MenuViewHolder, from: Float, to: Float) {
        // Posting defers the animation to the view's message queue, after the current bind and
        // layout pass.
        holder.expandableLayout.post { runLayoutChangeAnimation(from, to, holder) }
    }

    // Target height of the expanded section in pixels
    private var expandedHeight: Int = 150.toPx()

    private fun runLayoutChangeAnimation(from: Float, to: Float, holder: MenuViewHolder) {
        val valueAnimator = ValueAnimator.ofFloat(from, to)
        valueAnimator.duration = animationDuration
        // AccelerateInterpolator starts the change slowly and speeds it up toward the end.
        valueAnimator.interpolator = AccelerateInterpolator()
        valueAnimator.addUpdateListener { animation -> applyAnimationFrame(holder, animation) }
        valueAnimator.start()
    }


    private fun applyAnimationFrame(
        holder: MenuViewHolder,
        animation: ValueAnimator
    ) {
        // Runs from 0 to 1 on expand and from 1 to 0 on collapse.
        val fraction =
            animation.animatedValue as Float

        // Get the LayoutParams of the View.
        val textView = holder.contentLayout
        // Example: a holder height of 150dp at density 2 is 300px, so at fraction 0.5 the content
        // is 150px tall and the arrow sits at -90 degrees.
        var layoutParams = textView.layoutParams

        // Change the height of the View.
        layoutParams.height =
            (holder.expandedHeight * fraction).toInt()
        // Reassigning layoutParams requests a new layout, which makes the height change visible.
        textView.layoutParams = layoutParams

        holder.headerLayout.findViewById<AppCompatImageView>(R.id.arrow).rotation =
            arrowRotation * fraction
    }

    class MenuViewHolder(val expandableLayout: ViewGroup) : RecyclerView.ViewHolder(expandableLayout) {
        val headerLayout: ConstraintLayout = expandableLayout.findViewById(R.id.header)
        val contentLayout: ConstraintLayout = expandableLayout.findViewById(R.id.expandable)
        val nameView: TextView = headerLayout.findViewById(R.id.text)
        val priceView: TextView = headerLayout.findViewById(R.id.price)
        val descriptionView: TextView = contentLayout.findViewById(R.id.description)
        val dividerView: View = contentLayout.findViewById(R.id.divider)
        val imagesRecyclerView: RecyclerView = contentLayout.findViewById(R.id.images)
        /**
         * Target height in px, overwritten by expandItem before each expand; the default covers
         * frames before any expand.
         */
        var expandedHeight: Int = 150.toPx()
    }

    companion object {
        private const val VIEW_TYPE_MENU = 1
        private const val VIEW_TYPE_SHOW_MORE = 2

        /**
         * Converts dp to px with the system density, truncating: 80 at density 2.625 gives 210.
         */
        fun Int.toPx() = (this * Resources.getSystem().displayMetrics.density).toInt()
    }

}
