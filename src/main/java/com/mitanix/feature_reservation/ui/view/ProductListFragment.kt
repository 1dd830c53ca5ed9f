package com.mitanix.feature_reservation.ui.view

import app.reservation.adapter.ReservationAssetAdapter
import analytics.ScreenEvent
import analytics.logEventWithUser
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
import databinding.FragmentReservationProductListBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import resources.ListScreenType
import resources.LoggerAdapter
import screens.ScreenClass
import snackbar.Snackbar2

class ProductListFragment : BaseFragment<FragmentReservationProductListBinding>(
    LoggerAdapter.PRODUCT_LIST), ListScreen {

    // The fragment arguments, if any, are handed to the ViewModel as parameters.
    override val viewModel: ProductListViewModel by viewModel(parameters = {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    })
    override val screenType = ScreenClass.Main
    /**
     * Lazy caches its first read, so reading this before the view exists keeps null.
     */
    override val rootView: View? by lazy { view }
    override val helper: Snackbar2 by lazy { createHelper(this) }

    override var offlineActive: Boolean = false
    override val adapter: ReservationAssetAdapter by lazy {
        ReservationAssetAdapter { item -> viewModel.onProductClick(item) }
    }

    /**
     * Returns null when the list is not loaded yet, the position is out of range or the item has
     * no id. Otherwise the key pairs RESERVATION_PRODUCTS with the item id.
     */
    override fun getItemKey(itemPosition: Int): Pair<WidgetTypeJson, Long>? {
        return viewModel.listState.list.value
            ?.getOrNull(itemPosition)
            ?.id
            ?.let { WidgetTypeJson.RESERVATION_PRODUCTS to it }
    }

    override fun onResume() {
        super.onResume()
        showFragment(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(this, ListScreenType.PRODUCTS)
        showOfflineScreen(
            lifecycleOwner = viewLifecycleOwner,
            screenType = OfflineScreenView.ScreenType.ALL_TYPE_OF_SCREENS,
            moduleType = OfflineScreenModuleType.RESERVATION,
            showTextOnly = false,
            onRetry = { viewModel.onNewReservationClick() },
            onActionClick = { viewModel.onBrowseClick() }
        )
        trackScreenView()
    }

    private fun trackScreenView() {
        // Observed with the view lifecycle, so a screen event is logged on each appState emission
        // while the view exists, not once per view.
        viewModel.appState
            .observe(viewLifecycleOwner) { state ->
                analytics.logEventWithUser(
                    ScreenEvent,
                    screenType,
                    bundleOf("screen_class" to when (state.authState) {
                        AuthState.DEFAULT,
                        AuthState.ANONYMOUS -> ScreenClass.Guest
                        AuthState.MANUAL_VERIFICATION_WAITING -> ScreenClass.Verify
                        AuthState.NOT_VERIFIED,
                        AuthState.MANUAL_VERIFICATION_REQUIRED -> ScreenClass.Verify
                        AuthState.VERIFIED,
                        AuthState.SIGNED_IN -> screenType
                    }.analyticsValue)
                )
            }
    }
}
