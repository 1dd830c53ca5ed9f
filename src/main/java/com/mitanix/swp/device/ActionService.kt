/*
 * Runs notification actions on the intent service's worker thread, one intent at a time. An intent
 * carrying a reservation id has the injected reservation service build that reservation's pending
 * intent and sends it, then clears the notification posted under the same id. An intent carrying
 * only a notification id just clears that notification.
 */
package com.mitanix.swp.device

import android.app.IntentService
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import app.navigation.ReservationService
import org.koin.android.ext.android.inject

class ActionService : IntentService(ActionService::class.simpleName) {
    private val reservationService by inject<ReservationService>()

    //<editor-fold desc="Utility methods">
    //cancel notification
    private fun cancelNotification(notificationId: Int) {
        NotificationManagerCompat.from(this)
            .cancel(notificationId)
    }

    private fun handleReservation(intent: Intent) {
        val reservationId = intent.getLongExtra("reservationId", 0L)
        reservationService.buildReservationPendingIntent(
            context = this,
            reservationId = reservationId,
            eventType = null
        ).send()
        //remove notification
        cancelNotification(reservationId.toInt())
    }
    //</editor-fold>

    override fun onHandleIntent(intent: Intent?) {
        intent?.let {
            when {
                // The reservation id is checked first, so an intent with both extras never reaches
                // the notification-only branch.
                it.hasExtra("reservationId") -> handleReservation(
                    intent = it
                )
                it.hasExtra("notificationId") -> cancelNotification(
                    notificationId = it.getLongExtra(
                        "notificationId",
                        0L
                    ).toInt()
                )
            }
        }
    }
}
