/*
 * Shows the user's reservations as a paged list and opens a reservation when its row is tapped.
 * The view model is injected with parameters built from this fragment and also acts as the
 * progress view model. The base class and ListScreen drive the list through the hook overrides
 * below. After the view exists, onViewCreated sets up the list screen and offline screen, then
 * starts passing the repository count to the adapter as its limit.
 */
package com.mitanix.feature_profile.ui.view

import profile.adapter.MyReservationListAdapter
import profile.adapter.MyReservationListAdapter.MyReservationAdapterItem.ReservationItem
import android.os.Bundle
import android.view.View
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.fragment.ListScreen
import com.mitanix.baseapp.ui.view.view.ViewItem
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.feature_profile.ui.viewmodel.MyReservationListViewModel
import com.mitanix.feature_profile.databinding.ReservationListBinding
import com.mitanix.feature_profile.R
import app.analytics.ProfileScreens
import com.ethanhua.skeleton.SkeletonScreen
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyReservationListFragment : BaseFragment<ReservationListBinding>(R.layout.fragment_my_reservation_list),
    ListScreen {

    /**
     * The same instance is returned by getProgressViewModel, so the list and progress hooks share
     * one state.
     */
    override val viewModel: MyReservationListViewModel by viewModel(parameters = ProgressViewModel.parameters(this))

    override val analyticsScreen = ProfileScreens.MyReservationList

    /* -------------------------------------------- Adapters -------------------------------------------- */

    private val adapter by lazy {
        // Only a reservation row opens; the two day headers do nothing.
        MyReservationListAdapter { screen ->
            (screen as? ReservationItem)?.let { viewModel.navigator.openReservation(ViewItem(it.reservationItem)) }
        }
    }

    override fun getLoadMoreAdapter() = adapter
    override fun getProgressViewModel(): ProgressViewModel = viewModel
    /**
     * Returning null means this screen hands no skeleton screen to the list logic.
     */
    override fun getSnackbar2(): SkeletonScreen? = null
    /**
     * The shown flag is kept only in this fragment's own property, so it begins false.
     */
    override fun setSnackbarShown(shown: Boolean) { isScreenVisible = shown }
    override fun isSnackbarShown() = isScreenVisible

    /* -------------------------------------------- Injections -------------------------------------------- */

    override val rootView: View?
        get() = view



    /* -------------------------------------------- Properties -------------------------------------------- */


    private var visible: Boolean = false
    /**
     * Plain pass-through to visible, with no extra logic on read or write.
     */
    private var isScreenVisible: Boolean
        get() = visible
        set(value) {
            visible = value
        }

    /**
     * Returns null when the list is not loaded, the position is out of range, or the item has no
     * id. For example, with three items and position 5, getOrNull gives null. Otherwise the id is
     * paired with RESERVATIONS_ACTIVE.
     */
    override fun getWidgetItem(itemPosition: Int): Pair<WidgetTypeJson, Any?>? {
        return viewModel.listRepository.list.value?.getOrNull(itemPosition)?.id?.run {
            WidgetTypeJson.RESERVATIONS_ACTIVE to this
        }
    }

    /* -------------------------------------------- Observers -------------------------------------------- */


    private fun observeCount() {
        // Bound to the view lifecycle, so each count emission reaches setLimit only while the view
        // exists. It must be called from onViewCreated or later.
        viewModel.listRepository.count.observe(viewLifecycleOwner) {
            adapter.setLimit(it)
        }
    }

    /* -------------------------------------------- Fragment Events -------------------------------------------- */

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewCreated(view, savedInstanceState)
        // Base view setup runs first, then the list screen, then the offline screen, and observing
        // comes last.
        initListScreen(R.string.my_reservations_title)
        initOfflineScreen(viewLifecycleOwner, isOffline = true)
        observeCount()
    }
}
