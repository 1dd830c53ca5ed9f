/*
 * Points the action at the R.id.navDashboard resource id, then hands the builder to
 * AppNavGraph.popUpTo.
 */
package app.navigation

import androidx.navigation.NavActionBuilder
import eu.dralania.cde.pragastudios.R

object ThirdNavDashboardActionBlock {
    fun configureAction(action: NavActionBuilder) {
        action.apply {
            destinationId = R.id.navDashboard
            AppNavGraph.popUpTo(action)
        }
    }
}
