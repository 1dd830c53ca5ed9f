/*
 * Points the action at R.id.navDashboard and calls AppNavGraph.popUpTo with 5, exactly as
 * NavActionDashboardPopup5 does.
 */
package app.navigation

import androidx.navigation.NavActionBuilder
import eu.dralania.cde.pragastudios.R

object NavActionDashboardPopup5Two : Function1<NavActionBuilder, Unit> {
    override fun invoke(opt: NavActionBuilder) : Unit {
        with(opt) {
            destinationId = R.id.navDashboard
            AppNavGraph.popUpTo(this, 5)
        }
    }
}
