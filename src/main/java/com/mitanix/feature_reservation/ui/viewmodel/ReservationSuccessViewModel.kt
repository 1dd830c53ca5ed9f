/*
 * Drives the screen shown after a reservation is saved. On creation it pushes the reservation into
 * the paged list repository. It then offers adding the reservation to the device calendar, a done
 * action whose destination depends on edit mode, and a screen analytics event.
 */
package com.mitanix.feature_reservation.ui.viewmodel

import app.analytics.logActionResult
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.view.view.ViewItem
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import app.analytics.event.ActionResultType
import navigation.ReservationRepository
import app.reservation.PagedReservationList
import reservation.Reservation
import app.analytics.ReservationEventName
import app.analytics.ReservationScreen
import app.util.addCalendarEvent

class ReservationSuccessViewModel(
    val reservation: Reservation,
    private val isEditMode: Boolean?,
    private val reservationNavigator: ReservationRepository,
    private val firebaseAnalytics: FirebaseAnalytics,
    myReservationListRepository: PagedReservationList
) : ViewModel(), ProgressViewModel {

    override val progress = MutableLiveData(false)

    init {
        myReservationListRepository.updateReservation(reservation)
    }

    fun addToCalendar(context: Context) {
        // The calendar event spans the reservation's from and to times in epoch milliseconds.
        // Without a product, its name, annotation and location are passed as null.
        val startMillis: Long = reservation.from.millis
        val endMillis: Long = reservation.to.millis
        val product = reservation.reservationsProduct
        context.addCalendarEvent(
            startMillis,
            endMillis,
            product?.name,
            product?.annotation,
            product?.location
        )
    }

    fun onDoneClick() {
        // A null isEditMode counts as not editing.
        if (isEditMode == true) {
            // The reservation is wrapped as a list item at position 0 for the navigator.
            reservationNavigator.openReservationProduct1308(ViewItem(item = reservation, position = 0))
        } else {
            reservationNavigator.openDestination1307()
        }
    }

    fun trackScreen() {
        firebaseAnalytics.logActionResult(
            ActionResultType.EventSuccess,
            eventName = ReservationEventName,
            screen = ReservationScreen.ReservationSuccess,
        )
    }
}
