/*
 * Action configurer run on a NavActionBuilder that only sets destination ID 7.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

object NavActionCode7 : Function1<NavActionBuilder, Unit> {
    override fun invoke(opt: NavActionBuilder) : Unit {
        with(opt) {
            destinationId = 7
        }
    }
}
