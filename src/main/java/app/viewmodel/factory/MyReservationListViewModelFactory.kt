/*
 * Builds the reservation list view model from four dependencies in the Koin scope: a profile
 * navigator, a paged reservation list, analytics, and a GetReservationUseCase that fills the
 * delete action slot. Nothing here reads the passed parameters, so the view model's state comes
 * entirely from the scope.
 */
package app.viewmodel.factory

import app.reservation.PagedReservationList
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.feature_profile.ui.viewmodel.MyReservationListViewModel
import navigation.ProfileNavigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import reservation2.GetReservationUseCase

class MyReservationListViewModelFactory {

    fun create(scope: Scope, params: ParametersHolder): MyReservationListViewModel =
        MyReservationListViewModel(
            profileNavigator = scope.get<ProfileNavigator>(),
            listRepository = scope.get<PagedReservationList>(),
            deleteReservationUseCase = scope.get<GetReservationUseCase>(),
            firebaseAnalytics = scope.get<FirebaseAnalytics>()
        )
}
