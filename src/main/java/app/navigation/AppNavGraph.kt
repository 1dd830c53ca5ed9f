package app.navigation

import androidx.navigation.NavActionBuilder
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.mitanix.component_access.domain.entity.ParkingReservation

object AppNavGraph {
    object NavDashboardPopAction {
        fun configure(action: NavActionBuilder) {
            action.destinationId = eu.dralania.cde.pragastudios.R.id.navDashboard
            action.popUpTo()
        }
    }

    object FalseDefaultArgumentA {
        fun configure(argument: NavArgumentBuilder) {
            argument.type = NavType.BoolType
            // A default makes the argument optional; without one, every navigation to this
            // destination would have to supply it.
            argument.defaultValue = false
        }
    }

    object FalseDefaultArgumentB {
        fun configure(argument: NavArgumentBuilder) {
            argument.type = NavType.BoolType
            argument.defaultValue = false
        }
    }

    object NavTarget36Action {
        fun configure(action: NavActionBuilder) {
            // Raw ids do not follow resource renumbering; each must equal a destination id in the
            // graph, or navigating with this action throws.
            action.destinationId = 36
        }
    }

    object NavDashboardPopActionB {
        fun configure(action: NavActionBuilder) {
            // Duplicates NavDashboardPopAction; keep the copies in step when changing dashboard
            // return behaviour.
            action.destinationId = eu.dralania.cde.pragastudios.R.id.navDashboard
            action.popUpTo()
        }
    }

    object NavTarget15Action {
        fun configure(action: NavActionBuilder) {
            action.destinationId = 15
        }
    }

    object NavDashboardPopActionC {
        fun configure(action: NavActionBuilder) {
            action.destinationId = eu.dralania.cde.pragastudios.R.id.navDashboard
            action.popUpTo()
        }
    }

    object EntityClassArgument {
        fun configure(argument: NavArgumentBuilder) {
            argument.type = NavType.q_2(ParkingReservation::class.java)
            // Callers may pass null when there is no reservation, so the receiving screen must
            // handle null.
            argument.nullable = true
        }
    }

    object TrueBooleanArgument {
        fun configure(argument: NavArgumentBuilder) {
            argument.type = NavType.m
            argument.nullable = true
        }
    }

    object NavTarget33Action {
        fun configure(action: NavActionBuilder) {
            action.destinationId = 33
        }
    }

    object NavTarget37Action {
        fun configure(action: NavActionBuilder) {
            action.destinationId = 37
        }
    }

    object NavDashboardPopActionD {
        fun configure(action: NavActionBuilder) {
            action.destinationId = eu.dralania.cde.pragastudios.R.id.navDashboard
            action.popUpTo()
        }
    }

    object NavTarget17Action {
        fun configure(action: NavActionBuilder) {
            action.destinationId = 17
        }
    }

    object NavTarget28Action {
        fun configure(action: NavActionBuilder) {
            action.destinationId = 28
        }
    }

    object NavMyProfilePopAction {
        fun configure(action: NavActionBuilder) {
            action.destinationId = eu.dralania.cde.pragastudios.R.id.navMyProfile
            // Pops the back stack down to destination 72 (kept, as inclusive is not set) before
            // navMyProfile is shown, so Back from the profile returns to 72.
            action.popUpTo(72)
        }
    }

    object NavTarget32Action {
        fun configure(action: NavActionBuilder) {
            action.destinationId = 32
        }
    }

    object DefaultArgumentM {
        fun configure(argument: NavArgumentBuilder) {
            argument.type = NavType.m
        }
    }

    object NavTarget38Action {
        fun configure(action: NavActionBuilder) {
            action.destinationId = 38
        }
    }

    object NavTarget12PopAction {
        fun configure(action: NavActionBuilder) {
            action.destinationId = 12
            action.popUpTo()
        }
    }

    object NavTarget22PopAction {
        fun configure(action: NavActionBuilder) {
            action.destinationId = 22
            // Destinations above 21 are removed first, so Back from 22 lands on 21.
            action.popUpTo(21)
        }
    }

    object NavTarget25Action {
        fun configure(action: NavActionBuilder) {
            action.destinationId = 25
        }
    }

    object NavTarget68Action {
        fun configure(action: NavActionBuilder) {
            action.destinationId = 68
        }
    }

    object NavTarget33ActionB {
        fun configure(action: NavActionBuilder) {
            // Same target as NavTarget33Action; each copy is configured separately, so changing
            // one leaves the others unchanged.
            action.destinationId = 33
        }
    }

    object NavTarget33ActionC {
        fun configure(action: NavActionBuilder) {
            action.destinationId = 33
        }
    }
}
