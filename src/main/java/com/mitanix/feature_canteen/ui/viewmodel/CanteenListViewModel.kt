/*
 * Exposes a paged canteen list to the UI. Progress, loading, reload and lifecycle behaviour come
 * from the ProgressViewModel, Loadable and ListViewModelEnabled interfaces, fed by the injected
 * list repository and analytics instance. The action, context and screen values identify this list
 * to those interfaces. A tapped item is logged to analytics and only then handed to the navigator.
 */
package com.mitanix.feature_canteen.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.logActionResult
import app.canteen.PagedCanteenList
import app.link.NavItem
import app.listing.SingleEventLiveData
import app.ui.state2.ListViewModelEnabled
import app.ui.state2.Loadable
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import canteen.Canteen
import navigation.CanteenRepository
import com.mitanix.component_canteen.ui.view.CanteenAction
import com.mitanix.component_canteen.ui.view.CanteenContext
import com.mitanix.component_canteen.ui.view.CanteenEventName
import com.mitanix.component_canteen.ui.view.CanteenScreen

class CanteenListViewModel(private val navigator: CanteenRepository, override val listRepository: PagedCanteenList,
                                           override val firebaseAnalytics: FirebaseAnalytics
) : ViewModel(), ProgressViewModel, Loadable, ListViewModelEnabled<Canteen> {

    /**
     * Starts at false, so no progress is set when the model is created.
     */
    override val progress = MutableLiveData(false)
    override val loadingState = SingleEventLiveData<Boolean>()

    override val refreshAction = CanteenAction.Refresh

    override val loadMoreAction = CanteenAction.LoadMore

    /**
     * Besides overriding the interface members, context and screen are reused as fields of the
     * click event in openCanteen.
     */
    override val context = CanteenContext.Canteen

    override val screen = CanteenScreen.Overview

    fun openCanteen(canteen: NavItem) {
        // The cast fails with ClassCastException if the item is not a Canteen, before anything is
        // logged or opened.
        firebaseAnalytics.logActionResult(
            id= "${(canteen.item as Canteen).id}",
            action = CanteenAction.ItemClick,
            context = context,
            eventName = CanteenEventName.Default,
            screen = screen)
        // Navigation comes after the log call, so each opened item has already been recorded.
        navigator.openItemShare(canteen)
    }

    /**
     * reload comes from Loadable and ListViewModelEnabled; the qualified super call fixes which
     * interface body runs.
     */
    override fun reload() = super<ListViewModelEnabled>.reload()
    override fun onResume(owner: LifecycleOwner) {
        // Both parent interfaces react to the resumed lifecycle
        super<ProgressViewModel>.onResume(owner)
        // Runs after the ProgressViewModel handler, so progress state is handled before Loadable's
        // resume logic.
        super<Loadable>.onResume(owner)
    }

}
