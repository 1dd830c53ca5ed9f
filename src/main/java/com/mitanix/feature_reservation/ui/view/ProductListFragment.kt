/*
 * Shows a list of reservation products using the shared list-screen behaviour of BaseFragment and
 * ListScreen. The ViewModel is built from the fragment arguments and owns the list data. The
 * fragment passes its adapter, progress model and skeleton object to the ListScreen callbacks.
 * When the view is created, it sets up the list title, connects the offline screen to ViewModel
 * actions, and starts logging screen views tagged with the user's authentication state.
 */
package com.mitanix.feature_reservation.ui.view

import app.reservation.adapter.ReservationAssetAdapter
import app.analytics.AnalyticsEvent
import app.analytics.ReservationScreen
import app.analytics.logEventWithUser
import app.ui.adapter.LoadMoreAdapter
import com.ethanhua.skeleton.SkeletonScreen
import com.mitanix.baseapp.ui.view.view.ViewItem
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.fragment.ListScreen
import com.mitanix.baseapp.ui.view.view.OfflineScreenModuleType
import com.mitanix.baseapp.ui.view.view.OfflineScreenView
import com.mitanix.feature_reservation.ui.viewmodel.ProductListViewModel
import com.mitanix.feature_reservation.R
import com.mitanix.feature_reservation.databinding.FragmentReservationProductListBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ProductListFragment : BaseFragment<FragmentReservationProductListBinding>(
    R.layout.fragment_reservation_product_list), ListScreen {

    // The fragment arguments, if any, are handed to the ViewModel as parameters.
    override val viewModel: ProductListViewModel by viewModel(parameters = {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    })
    override val analyticsScreen = ReservationScreen.ProductList
    /**
     * The fragment's current view, null while it has none.
     */
    override val rootView: View? get() = view
    /**
     * Built on first access and then reused; getSnackbar2 returns this same instance.
     */
    private val helper: SkeletonScreen by lazy { createSnackbar() }

    /**
     * Only stores the flag passed to setSnackbarShown, for isSnackbarShown to read back.
     */
    private var offlineActive: Boolean = false
    private val adapter: ReservationAssetAdapter by lazy {
        // Each clicked item is wrapped in a ViewItem before the ViewModel handles it.
        ReservationAssetAdapter { item -> viewModel.onProductClick(ViewItem(item)) }
    }

    override fun getLoadMoreAdapter(): LoadMoreAdapter<*> = adapter

    override fun getProgressViewModel(): ProgressViewModel = viewModel

    override fun getSnackbar2(): SkeletonScreen = helper

    override fun setSnackbarShown(shown: Boolean) { offlineActive = shown }

    override fun isSnackbarShown() = offlineActive

    override fun getWidgetItem(itemPosition: Int): Pair<WidgetTypeJson, Any?>? {
        // Gives null if the list has not loaded or the position is out of range, for example
        // position 5 in a 3-item list.
        return viewModel.listRepository.list.value
            ?.getOrNull(itemPosition)
            ?.id
            ?.let { WidgetTypeJson.RESERVATION_PRODUCTS to it }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Calls BaseFragment's implementation by explicit qualification.
        super<BaseFragment>.onViewCreated(view, savedInstanceState)
        initListScreen(R.string.reservation_products_title)
        // The offline screen starts hidden; retry starts a new reservation and the offline action
        // opens browsing.
        initOfflineScreen(
            owner = viewLifecycleOwner,
            screenType = OfflineScreenView.ScreenType.ALL_TYPE_OF_SCREENS,
            moduleType = OfflineScreenModuleType.RESERVATION,
            isOffline = false,
            onRetryAction = { viewModel.onNewReservationClick() },
            onOfflineClick = { viewModel.onBrowseClick() }
        )
        trackScreenView()
    }

    private fun trackScreenView() {
        // Logs a screen view on every app-state emission while the view exists.
        viewModel.appState
            .observe(viewLifecycleOwner) { state ->
                analytics.logEventWithUser(
                    AnalyticsEvent.ScreenView,
                    analyticsScreen,
                    bundleOf("screen_class" to when (state?.authState) {
                        // A missing state counts as not logged in, so ANONYMOUS and null both log
                        // NotLoggedIn.
                        null,
                        AuthState.DEFAULT,
                        AuthState.ANONYMOUS -> ReservationScreen.NotLoggedIn
                        AuthState.MANUAL_VERIFICATION_WAITING -> ReservationScreen.NotVerified
                        // Every unverified or pending-verification state logs NotVerified.
                        AuthState.NOT_VERIFIED,
                        AuthState.MANUAL_VERIFICATION_REQUIRED -> ReservationScreen.NotVerified
                        // Only verified or signed-in users log this screen's own name.
                        AuthState.VERIFIED,
                        AuthState.SIGNED_IN -> analyticsScreen
                    }.screenName)
                )
            }
    }
}
