/*
 * Points the action at the generated R.id.navDashboard destination, then passes it to
 * AppNavGraph.popUpTo with no other arguments.
 */
package app.navigation

import androidx.navigation.NavActionBuilder
import eu.dralania.cde.pragastudios.R

internal object ActionNavDashboardPop {
  fun configureAction(action: NavActionBuilder) {
    action.destinationId = R.id.navDashboard
    AppNavGraph.popUpTo(action)
  }
}
