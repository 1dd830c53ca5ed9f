/*
 * Points the action at the generated R.id.navDashboard destination, then calls AppNavGraph.popUpTo
 * with the action and 6.
 */
package app.navigation

import androidx.navigation.NavActionBuilder
import eu.dralania.cde.pragastudios.R

internal object ActionNavDashboardArgs6 {
  fun configureAction(action: NavActionBuilder) {
    action.destinationId = R.id.navDashboard
    AppNavGraph.popUpTo(action, 6)
  }
}
