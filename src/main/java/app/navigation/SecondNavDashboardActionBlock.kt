package app.navigation

import androidx.navigation.NavActionBuilder
import eu.dralania.cde.pragastudios.R

object SecondNavDashboardActionBlock {
    fun configureAction(action: NavActionBuilder) {
        action.apply {
            destinationId = R.id.navDashboard
            // Called after destinationId is assigned; moving it earlier means configurePopUpTo
            // sees no destination.
            AppNavGraph.configurePopUpTo(action)
        }
    }
}
