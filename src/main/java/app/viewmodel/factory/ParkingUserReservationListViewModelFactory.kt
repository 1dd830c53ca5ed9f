/*
 * Builds the signed-in user's parking reservation list view model from six scope dependencies:
 * navigator, signed-in user, list repository, delete and release actions, and analytics.
 */
package app.viewmodel.factory

import access.checkin.ParkingWidgetUseCase
import access.checkin.ParkingReservationRelease
import app.account.SignedInUserRepository
import app.parking.ParkingReservationListRepository
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.component_access.ui.viewmodel.ParkingUserReservationListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import license.access.LicenseAccessView

class ParkingUserReservationListViewModelFactory {

    fun create(scope: Scope, parametersHolder: ParametersHolder): ParkingUserReservationListViewModel {
        // The delete slot is resolved as ParkingWidgetUseCase, and the release slot uses
        // ParkingReservationRelease, the same type the custom release factory injects. The
        // parametersHolder is not consulted, so the list is not tied to any passed id.
        return ParkingUserReservationListViewModel(
            accessNavigator = scope.get<LicenseAccessView>(),
            signedInUserRepository = scope.get<SignedInUserRepository>(),
            listRepository = scope.get<ParkingReservationListRepository>(),
            deleteParkingReservationUseCase = scope.get<ParkingWidgetUseCase>(),
            releaseParkingReservationUseCase = scope.get<ParkingReservationRelease>(),
            firebaseAnalytics = scope.get<FirebaseAnalytics>(),
        )
    }
}
