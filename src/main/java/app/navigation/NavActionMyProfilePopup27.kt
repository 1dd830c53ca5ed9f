/*
 * Points the action at the R.id.navMyProfile resource, then calls AppNavGraph.popUpTo with this
 * builder and 27.
 */
package app.navigation

import androidx.navigation.NavActionBuilder
import eu.dralania.cde.pragastudios.R

object NavActionMyProfilePopup27 : Function1<NavActionBuilder, Unit> {
    override fun invoke(opt: NavActionBuilder) : Unit {
        with(opt) {
            destinationId = R.id.navMyProfile
            AppNavGraph.popUpTo(this, 27)
        }
    }
}
