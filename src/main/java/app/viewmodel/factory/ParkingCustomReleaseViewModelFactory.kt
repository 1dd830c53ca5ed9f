/*
 * Builds the custom parking release view model for one reservation carried in a Bundle, with the
 * navigator, signed-in user and release action taken from the Koin scope.
 */
package app.viewmodel.factory

import android.os.Bundle
import com.mitanix.component_access.domain.entity.ParkingReservation
import com.mitanix.component_access.ui.viewmodel.ParkingCustomReleaseViewModel
import access.checkin.ParkingReservationRelease
import app.account.SignedInUserRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import license.access.LicenseAccessView

class ParkingCustomReleaseViewModelFactory {
    fun create(scope: Scope,parameters: ParametersHolder): ParkingCustomReleaseViewModel {
        // The first injection parameter must be the Bundle, and destructuring fails if it is
        // missing or has another type.
        val (parkingReservationArgs: Bundle) = parameters
        // The "parkingReservation" entry is cast to a non-null ParkingReservation without a null
        // check, so a missing entry throws at the cast.
        return ParkingCustomReleaseViewModel(
            accessNavigator = scope.get<LicenseAccessView>(),
            parkingReservation = parkingReservationArgs.getSerializable("parkingReservation") as ParkingReservation,
            signedInUserRepository = scope.get<SignedInUserRepository>(),
            releaseParkingReservationUseCase = scope.get<ParkingReservationRelease>(),
        )
    }
}
