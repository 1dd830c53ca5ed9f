/*
 * Action configurer that sets destination 28, then calls AppNavGraph.popUpTo with this builder and
 * 27.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

object NavActionCode28Popup27 : Function1<NavActionBuilder, Unit> {
    override fun invoke(opt: NavActionBuilder) : Unit {
        with(opt) {
            destinationId = 28
            AppNavGraph.popUpTo(this, 27)
        }
    }
}
