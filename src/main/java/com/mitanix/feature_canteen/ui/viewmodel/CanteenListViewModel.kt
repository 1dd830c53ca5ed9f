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
import model.Canteen
import navigation.CanteenRepository
import tracking.Display
import tracking.ImageSource
import tracking.ListOptions
import tracking.ScreenKind

/**
 * Screen model for the canteen list; progress and list-loading state are kept in two separate
 * LiveData objects.
 */
class CanteenListViewModel(private val navigator: CanteenRepository, private val listRepository: PagedCanteenList,
                                           private val firebaseAnalytics: FirebaseAnalytics
) : ViewModel(), ProgressViewModel, Loadable, ListViewModelEnabled {

    /**
     * Starts at false, so no progress shows until something sets it.
     */
    private val loadingState = MutableLiveData(false)
    private val listState = SingleEventLiveData()

    override fun getProgress() = loadingState

    override fun getFilterType(): ListOptions.FilterType {
        return ListOptions.FilterType
    }

    override fun getSortType(): ListOptions.SortType {
        return ListOptions.SortType
    }

    override fun getViewType(): Display.ViewType {
        return Display.ViewType
    }

    override fun getLayoutType(): ImageSource.LayoutType {
        return ImageSource.LayoutType
    }

    override fun getFirebaseAnalytics(): FirebaseAnalytics {
        return firebaseAnalytics
    }

    override fun getListRepository(): PagedCanteenList {
        return listRepository
    }

    fun openCanteen(canteen: NavItem) {
        // The cast throws if the item is not a Canteen, and because logging runs first, navigation
        // is then skipped too.
        getFirebaseAnalytics().logActionResult(
            id= "${(canteen.getItem() as Canteen).getId()}",
            action = ListOptions.ActionType,
            viewType = Display.ViewType,
            screen = ScreenKind.Listing,
            layoutType = getLayoutType())
        navigator.openItemShare(canteen)
    }

    override fun getLoadingState(): SingleEventLiveData {
        return listState
    }

    /**
     * reload comes from Loadable, while onRefresh and onRetry come from ListViewModelEnabled; the
     * qualified super calls fix which interface body runs.
     */
    override fun reload() = super<Loadable>.reload()
    override fun onRefresh() = super<ListViewModelEnabled>.onRefresh()
    override fun onRetry() = super<ListViewModelEnabled>.onRetry()
    override fun onResume(owner: LifecycleOwner) {
        // Both parent interfaces react to the resumed lifecycle
        super<ProgressViewModel>.onResume(owner)
        super<Loadable>.onResume(owner)
    }

}
