package app.viewmodel.factory

import android.os.Bundle
import app.mapper.reservation.ReservationJsonMapper
import app.mapper.reservation.ReservationMapper
import app.reservation.PagedReservationList
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.feature_reservation.ui.viewmodel.ReservationSuccessViewModel
import reservation.Reservation
import navigation.ReservationRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * The bundle and its "reservationItem" string are both required. A null bundle fails the cast and
 * a missing string fails the !! check, and either throws before any dependency is resolved. A
 * missing "reservationEdit" key reads as false.
 */
internal object ReservationSuccessViewModelFactory {
    /**
     * A lambda that creates a ReservationSuccessViewModel by fetching all needed dependencies
     * from the scope and decoding the serialized reservation from bundle args.
     */
    val createViewModel: (Scope, ParametersHolder) -> ReservationSuccessViewModel = { scope, params ->
        // Extract the arguments bundle
        val argumentsBundle = params.elementAt<Bundle>(0, Bundle::class)

        // Deserialize reservation JSON back into a Reservation entity
        val reservationJson = argumentsBundle
            .getString("reservationItem")!!
        val reservation: Reservation = ReservationMapper.toEntity(
            ReservationJsonMapper.toEntity(reservationJson)
        )

        // Determine whether we're editing an existing reservation
        val isEdit = argumentsBundle.getBoolean("reservationEdit")

        // Resolve remaining dependencies
        val repository = scope.get<ReservationRepository>(ReservationRepository::class, null, null)
        val analytics = scope.get<FirebaseAnalytics>(FirebaseAnalytics::class, null, null)
        val pagedList = scope.get<PagedReservationList>(PagedReservationList::class, null, null)

        // Return a fully configured ReservationSuccessViewModel
        ReservationSuccessViewModel(
            reservation = reservation,
            isEditMode = isEdit,
            reservationNavigator = repository,
            firebaseAnalytics = analytics,
            myReservationListRepository = pagedList
        )
    }
}
