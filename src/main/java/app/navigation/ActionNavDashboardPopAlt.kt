/*
 * Sets the generated R.id.navDashboard id as the destination, then calls AppNavGraph.popUpTo with
 * only the action as its argument.
 */
package app.navigation

import androidx.navigation.NavActionBuilder
import eu.dralania.cde.pragastudios.R

internal object ActionNavDashboardPopAlt {
  fun configureAction(action: NavActionBuilder) {
    action.destinationId = R.id.navDashboard
    AppNavGraph.popUpTo(action)
  }
}
