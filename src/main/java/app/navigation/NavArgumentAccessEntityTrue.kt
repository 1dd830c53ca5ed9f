/*
 * Argument configurer that types the argument as a serializable ParkingReservation and sets
 * nullable to true, so null may be passed.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.mitanix.component_access.domain.entity.ParkingReservation

object NavArgumentAccessEntityTrue : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(opt: NavArgumentBuilder) : Unit {
        with(opt) {
            type = NavType.SerializableType(ParkingReservation::class.java)
            nullable = true
        }
    }
}
