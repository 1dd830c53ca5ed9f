package app.viewmodel.factory

import android.os.Bundle
import app.mapper.reservation.ReservationJsonMapper
import app.mapper.reservation.ReservationMapper
import app.reservation.PagedReservationList
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.feature_reservation.ui.viewmodel.ReservationSuccessViewModel
import reservation.Reservation
import booking.ReservationRepository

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
    val createViewModel: (jr.a_2, gr.a_2) -> ReservationSuccessViewModel = { scope, params ->
        // Extract the arguments bundle
        val argumentsBundle = params.a(0, Bundle::class) as Bundle

        // Deserialize reservation JSON back into a Reservation entity
        val reservationJson = argumentsBundle
            .getString("reservationItem")!!
        val reservation: Reservation = ReservationMapper.toEntity(
            ReservationJsonMapper.fromJson(reservationJson)
        )

        // Determine whether we're editing an existing reservation
        val isEdit = argumentsBundle.getBoolean("reservationEdit")

        // Resolve remaining dependencies
        val repository = scope.e(ReservationRepository::class, null, null) as ReservationRepository
        val analytics = scope.e(FirebaseAnalytics::class, null, null) as FirebaseAnalytics
        val pagedList = scope.e(PagedReservationList::class, null, null) as PagedReservationList

        // Return a fully configured ReservationSuccessViewModel
        ReservationSuccessViewModel(
            reservation = reservation,
            isEdit = isEdit,
            repository = repository,
            analytics = analytics,
            pagedReservationList = pagedList
        )
    }
}
