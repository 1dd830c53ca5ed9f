/*
 * Points the action at the R.id.navDashboard resource, then calls AppNavGraph.popUpTo with this
 * builder and 12.
 */
package app.navigation

import androidx.navigation.NavActionBuilder
import eu.dralania.cde.pragastudios.R

object NavActionDashboardPopup12 : Function1<NavActionBuilder, Unit> {
    override fun invoke(opt: NavActionBuilder) : Unit {
        with(opt) {
            destinationId = R.id.navDashboard
            AppNavGraph.popUpTo(this, 12)
        }
    }
}
