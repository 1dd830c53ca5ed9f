/*
 * Backs a reservation product list screen. Paging, loading and refresh come from
 * ListViewModelEnabled over the injected list repository, and the screen, context and actions
 * declared here label the events. Each click handler first logs an action through Firebase
 * Analytics, then asks the navigator to open the next screen.
 */
package com.mitanix.feature_reservation.ui.viewmodel

import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.analytics.ReservationAction
import app.analytics.ReservationContext
import app.analytics.ReservationEventName
import app.analytics.ReservationScreen
import app.analytics.logActionResult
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

class ProductListViewModel(
    private val navigator: ReservationRepository,
    override val listRepository: ReservationProductList,
    appStateRepository: AppStateRepository,
    signedInUserRepository: SignedInUserRepository,
    firebaseAnalytics: FirebaseAnalytics
) : ViewModel(), ProgressViewModel, Loadable, ListViewModelEnabled<ReservationProduct> {

    override val firebaseAnalytics = firebaseAnalytics

    override val progress = MutableLiveData(false)

    override val loadingState = SingleEventLiveData<Boolean>()

    override val screen = ReservationScreen.ProductList

    override val context = ReservationContext.Primary

    override val loadMoreAction = ReservationAction.LoadMore

    override val refreshAction = ReservationAction.Refresh

    val appState = appStateRepository.valueState

    /**
     * Read once at construction from the signed-in user's current value. It is false when there is
     * no user or no permission, and later changes are not seen.
     */
    private val canManage = signedInUserRepository
            .valueState.value?.permissions?.reservationsAccess ?: false

    fun onNewReservationClick() {
        firebaseAnalytics.logActionResult(
            action = ReservationAction.NewReservation,
            context = context,
            eventName = ReservationEventName,
        )
        navigator.openDestination1303()
    }

    fun onBrowseClick() {
        firebaseAnalytics.logActionResult(
            action = ReservationAction.Browse,
            context = context,
            eventName = ReservationEventName,
        )
        navigator.openDestination1302()
    }

    fun onProductClick(reservationProduct: NavItem) {
        firebaseAnalytics.logActionResult(
            id = (reservationProduct.item as ReservationProduct).id.toString(),
            action = ReservationAction.ProductClick,
            context = context,
            eventName = ReservationEventName,
        )
        navigator.openReservationProduct(reservationProduct)
    }

    /**
     * Both Loadable and ListViewModelEnabled offer reload, so the list implementation is picked
     * explicitly.
     */
    override fun reload() = super<ListViewModelEnabled>.reload()

    override fun onResume(owner: LifecycleOwner) {
        super<ProgressViewModel>.onResume(owner)
        super<Loadable>.onResume(owner)
    }
}
