package com.mitanix.feature_profile.ui.view

import profile.adapter.ReservationListAdapter
import android.os.Bundle
import android.view.View
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.fragment.ListScreen
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel.Companion.viewModel
import com.mitanix.feature_profile.ui.viewmodel.MyReservationListViewModel
import databinding.ReservationListBinding
import screens.ScreenConfigs
import ui.LayoutResources
import ui.StringResources

class MyReservationListFragment : BaseFragment<ReservationListBinding>(LayoutResources.myReservationList),
    ListScreen {

    override val viewModel by viewModel<MyReservationListViewModel>()

    override val screenConfig = ScreenConfigs.ReservationList.screen

    /* -------------------------------------------- Adapters -------------------------------------------- */

    override val adapter by lazy {
        ReservationListAdapter { screen ->
            viewModel.navigator.navigate(
                screen
            )
        }
    }

    /* -------------------------------------------- Injections -------------------------------------------- */

    override val rootView: View? by lazy { view }


    override val controller by lazy { createController(this) }

    /* -------------------------------------------- Properties -------------------------------------------- */


    private var visible: Boolean = false
    override var isScreenVisible: Boolean
        get() = visible
        set(value) {
            visible = value
        }

    override fun resolveReservation(itemPosition: Int): Pair<WidgetTypeJson, Long>? {
        // Returns null when the list has not loaded, the position is outside it, or the item has
        // no id. Every hit is tagged as an active reservation.
        return viewModel.listRepository.list.value?.getOrNull(itemPosition)?.id?.run {
            WidgetTypeJson.RESERVATIONS_ACTIVE to this
        }
    }

    /* -------------------------------------------- Observers -------------------------------------------- */


    private fun observeCount() {
        viewModel.listRepository.count.observe(viewLifecycleOwner) {
            // The adapter limit follows the repository count. Observing with viewLifecycleOwner
            // drops the observer when the view is destroyed.
            adapter.limit = it
        }
    }

    /* -------------------------------------------- Fragment Events -------------------------------------------- */

    override fun onResume() {
        super.onResume()
        // Attaching runs on every resume, not once, so it repeats each time the fragment returns
        // to the foreground.
        attachTo(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupLayout(listScreenStrings = StringResources.myReservations)
        viewLifecycleOwner.showOfflineScreen(isEnabled = true)
        observeCount()
    }
}
