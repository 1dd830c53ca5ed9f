/*
 * Action configurer run on a NavActionBuilder that only sets the destination ID to 77.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

object NavActionCode77 : Function1<NavActionBuilder, Unit> {
    override fun invoke(opt: NavActionBuilder) : Unit {
        with(opt) {
            destinationId = 77
        }
    }
}
