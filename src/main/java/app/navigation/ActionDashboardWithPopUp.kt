package app.navigation

import androidx.navigation.f_2
import eu.dralania.cde.pragastudios.R

/**
 * Uses a resource id rather than a literal, and the one-argument addPopUpTo.
 */
internal object ActionDashboardWithPopUp {
    fun configure(action: f_2) {
        action.c(R.id.navDashboard)
        AppNavGraph.addPopUpTo(action)
    }
}
