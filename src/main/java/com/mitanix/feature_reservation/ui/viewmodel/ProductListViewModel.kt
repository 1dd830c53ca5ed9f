package com.mitanix.feature_reservation.ui.viewmodel

import app.account.AppStateRepository
import app.account.SignedInUserRepository
import analytics.AnalyticsConfig
import analytics.logActionResult
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import app.link.NavItem
import app.listing.SingleEventLiveData
import navigation.ReservationRepository
import app.reservation.ReservationProductList
import reservation.ReservationProduct
import app.ui.state2.ListViewModelEnabled
import app.ui.state2.Loadable
import tracking.AnalyticsParams
import tracking.ConfigParams
import tracking.ScreenParams
import tracking.SourceParams

/**
 * Product list screen; every click logs an analytics action first and navigates after it.
 */
class ProductListViewModel(
    private val navigator: ReservationRepository,
    override val listRepository: ReservationProductList,
    appStateRepository: AppStateRepository,
    signedInUserRepository: SignedInUserRepository,
    firebaseAnalytics: FirebaseAnalytics
) : ViewModel(), ProgressViewModel, Loadable, ListViewModelEnabled {

    override val analytics = firebaseAnalytics

    override val progress = MutableLiveData(false)

    override val loadingState = SingleEventLiveData()

    override val listScreen = ScreenParams.Listing

    override val analyticsConfig: AnalyticsConfig = ConfigParams.Default

    override val cardStyle = AnalyticsParams.CardStyleList

    override val filterType = AnalyticsParams.FilterList

    val appState = appStateRepository.appStateLive()

    /**
     * Read once when the ViewModel is built, so later user updates are not picked up. It is false
     * while no user or permissions are loaded.
     */
    private val canManage = signedInUserRepository
            .userLive.value?.permissions?.reservationsAccess ?: false

    fun onNewReservationClick() {
        analytics.logActionResult(
            action = AnalyticsParams.NewReservation,
            source = SourceParams.Default,
            from = analyticsConfig
        )
        navigator.openDestination1303()
    }

    fun onBrowseClick() {
        analytics.logActionResult(
            action = AnalyticsParams.Browse,
            source = SourceParams.Default,
            from = analyticsConfig
        )
        navigator.openDestination1302()
    }

    fun onProductClick(reservationProduct: NavItem) {
        analytics.logActionResult(
            action = AnalyticsParams.ProductClick,
            productId = (reservationProduct.item as ReservationProduct).id.toString(),
            source = SourceParams.Default,
            from = analyticsConfig
        )
        navigator.openReservationProduct(reservationProduct)
    }

    /**
     * Both interfaces supply onResume, so Kotlin requires an override that names each super
     * explicitly.
     */
    override fun onResume(owner: LifecycleOwner) {
        super<ProgressViewModel>.onResume(owner)
        super<Loadable>.onResume(owner)
    }
}
