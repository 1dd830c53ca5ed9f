/*
 * Shows canteen lunch menus, one row per item, each backed by a CanteenItemState that Koin creates
 * with that item as its parameter. bindItem first runs the base bind. It then connects the row's
 * LunchMenuLayout callbacks to the state or to the ActionListener and replaces the holder's
 * LiveData observers. Finally it stores an action in cache under the position that logs analytics
 * and requests a layout. Observers are registered on the owner returned by lifecycleOwnerCallback.
 * Each holder keeps removal closures so its next bind can detach them.
 */
package dashboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.component_canteen.ui.view.LunchMenuLayout
import app.analytics.logActionResult
import app.weather.WidgetContent
import app.analytics.event.ActionResultType
import com.mitanix.component_canteen.ui.view.CanteenEventName
import app.event.model.UiEvent
import com.mitanix.component_canteen.ui.view.CanteenContext
import canteen.CanteenItemState
import eu.dralania.cde.pragastudios.R
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class LunchMenuAdapter(
    private val dashboardType: DashboardType,
    private val lifecycleOwnerCallback: () -> LifecycleOwner,
    private val outerRecycledViewPool: RecyclerView.RecycledViewPool,
    private val onActionClickListener: ActionListener,
) : ClickableListAdapter<LunchMenuAdapter.LunchMenuViewHolder>() {

    /**
     * Resolved lazily from Koin on first access, which happens only when a cached row action runs.
     */
    private val analytics by inject<FirebaseAnalytics>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LunchMenuViewHolder {
        return LunchMenuViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.content_block_lunch_menu, parent, false)
        )
    }

    override fun onBindViewHolder(viewHolder: LunchMenuViewHolder, position: Int) {
        bindItem(viewHolder as LunchMenuViewHolder, position)
    }

    fun bindItem(holder: LunchMenuViewHolder, position: Int) {
        // Sets the tag, transition names and click listener from ClickableListAdapter before this
        // row's own wiring.
        super.onBindViewHolder(holder, position)

        // state of this item, created with the item as its parameter
        val viewModel: CanteenItemState by inject(qualifier = null) {
            // getOrNull yields null when the position is past the end of the list or items is
            // null, so the bundle then carries null for canteenItem.
            parametersOf(bundleOf("canteenItem" to items?.getOrNull(position)))
        }

        // Show-more loads the menu for the given canteen and redraws at once with the menu's
        // current value. The photo callback passes the menu's images to onImageDeselected.
        // Add-photo does nothing when no loaded menu has the given id; otherwise it uploads the
        // taken photo's uri, as a string, to that menu.
        holder.layout.initialize(
            onClickShowMoreListener = { canteenId ->
                viewModel.loadLunchMenu(canteenId)
                holder.layout.showLunchMenu(viewModel.lunchMenu.value, viewModel.updating)
            },
            onClickPhotoListener = { lunchMenu, selectedImage ->
                val cls = WidgetContent.CanteenItem::class.java
                val images = lunchMenu.images
                onActionClickListener.onImageDeselected(cls, selectedImage, images)
            },
            onClickAddPhotoListener = { lunchMenuId ->
                val lunchMenu = viewModel.lunchMenu.value?.firstOrNull { it.id == lunchMenuId } ?: return@initialize
                onActionClickListener.onTakePhoto { takenPhotoUri ->
                    viewModel.uploadPhoto(lunchMenu, takenPhotoUri.toString())
                }
            },
            onClickRedirectToCanteenDetail = { viewModel.loadCanteen() },
            onClickShowWebView = onActionClickListener::onWebUrlClick
        )

        // Observers are tied to the owner's lifecycle, not the holder's. Each bind removes the
        // set added by the previous bind of this holder.
        holder.removers.forEach { it() }
        // Cleared after running, so the list holds only the removers added by this bind.
        holder.removers.clear()
        // Each canteen update stores its id in the layout, where the cached action later reads it,
        // and resets the title text and its click handler.
        holder.observeFor(viewModel.canteen, Observer {
            holder.layout.canteenId = it.id
            holder.titleView.apply {
                text = it.name
                setOnClickListener { viewModel.loadCanteen() }
            }

            holder.layout.updateActionButtons(it.link_orders, it.link_table_reservation, it.phone)
        })

        holder.observeFor(viewModel.lunchMenu, Observer {
            holder.layout.showLunchMenu(it, viewModel.updating)
        })

        holder.observeFor(viewModel.uploadingImages, Observer {
            // The !! throws if uploadingImages ever emits null.
            holder.layout.uploadingImages = it!!
        })

        // Replaces any earlier action for this position. When run, it logs a success event with
        // the canteen id current at that moment, which is null before the canteen has loaded.
        cache[position] = {
            analytics.logActionResult(
                ActionResultType.EventSuccess,
                holder.layout.canteenId?.toString(),
                UiEvent.DetailView,
                CanteenContext.LunchMenu,
                CanteenEventName.Default,
                dashboardType.analyticsScreen
            )

            holder.layout.requestLayout()
        }
    }

    private fun <T> LunchMenuViewHolder.observeFor(data: LiveData<T>, observer: Observer<T>) {
        // The owner is fetched on each registration. The observer stays active until its remover
        // runs or that owner is destroyed.
        data.observe(lifecycleOwnerCallback(), observer)
        // The remover keeps this exact observer instance, since removeObserver needs the same
        // object that was registered.
        removers += { data.removeObserver(observer) }
    }

    /**
     * Zero when items is null.
     */
    override fun getItemCount() = items?.size ?: 0

    class LunchMenuViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.tv_canteen_title)
        val layout: LunchMenuLayout = view.findViewById(R.id.ll_content)
        /**
         * Filled by observeFor and emptied at the start of each bind of this holder.
         */
        val removers = mutableListOf<() -> Unit>()
    }
}
