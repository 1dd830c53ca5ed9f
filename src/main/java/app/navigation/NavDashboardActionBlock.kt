/*
 * Targets the R.id.navDashboard resource id, then calls AppNavGraph.popUpTo with the same builder.
 */
package app.navigation

import androidx.navigation.NavActionBuilder
import eu.dralania.cde.pragastudios.R

object NavDashboardActionBlock {
    fun configureAction(action: NavActionBuilder) {
        action.apply {
            destinationId = R.id.navDashboard
            AppNavGraph.popUpTo(action)
        }
    }
}
