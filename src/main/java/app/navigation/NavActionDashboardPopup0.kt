package app.navigation

import androidx.navigation.NavActionBuilder
import eu.dralania.cde.pragastudios.R

object NavActionDashboardPopup0 : Function1<NavActionBuilder, Unit> {
    override fun invoke(opt: NavActionBuilder) : Unit {
        with(opt) {
            destinationId = R.id.navDashboard
            // No viewGroupId is given, so the default in AppNavGraph's popUpTo applies.
            AppNavGraph.popUpTo(this)
        }
    }
}
