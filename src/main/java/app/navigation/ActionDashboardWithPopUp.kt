package app.navigation

import androidx.navigation.NavActionBuilder
import eu.dralania.cde.pragastudios.R

/**
 * Uses a resource id rather than a literal, and the one-argument popUpTo.
 */
internal object ActionDashboardWithPopUp {
    fun configure(action: NavActionBuilder) {
        action.destinationId = R.id.navDashboard
        AppNavGraph.popUpTo(action)
    }
}
