/*
 * Targets the R.id.navDashboard destination, then hands the builder to AppNavGraph.popUpTo with 9.
 */
package app.navigation

import androidx.navigation.NavActionBuilder
import eu.dralania.cde.pragastudios.R

internal object ActionNavDashboard {
  fun applyAction(action: NavActionBuilder) {
    action.destinationId = R.id.navDashboard
    AppNavGraph.popUpTo(action, 9)
  }
}
