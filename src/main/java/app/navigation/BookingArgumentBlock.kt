/*
 * Declares a navigation argument carrying a Booking through Java serialization, marked
 * non-nullable so a null value is not accepted.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.mitanix.component_booking.data.json.response.Booking

object BookingArgumentBlock {
    fun configureArgument(argument: NavArgumentBuilder) {
        argument.apply {
            type = NavType.SerializableType(Booking::class.java)
            nullable = false
        }
    }
}
