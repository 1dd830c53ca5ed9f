package app.navigation

import androidx.navigation.NavActionBuilder
import eu.dralania.cde.pragastudios.R

object SecondNavDashboardActionBlock {
    fun configureAction(action: NavActionBuilder) {
        action.apply {
            destinationId = R.id.navDashboard
            // Called after destinationId is assigned; moving it earlier means popUpTo
            // sees no destination.
            AppNavGraph.popUpTo(action)
        }
    }
}
