package app.navigation

import android.app.PendingIntent
import android.content.Context

/** Opens a reservation from a notification's action. */
interface ReservationService {
    fun buildReservationPendingIntent(context: Context, reservationId: Long?, eventType: String?): PendingIntent
}
