/*
 * Sets the action's destination to R.id.navDashboard and afterwards hands the builder to
 * AppNavGraph.popUpTo.
 */
package app.navigation

import androidx.navigation.NavActionBuilder
import eu.dralania.cde.pragastudios.R

object FourthNavDashboardActionBlock {
    fun configureAction(action: NavActionBuilder) {
        action.apply {
            destinationId = R.id.navDashboard
            AppNavGraph.popUpTo(action)
        }
    }
}
