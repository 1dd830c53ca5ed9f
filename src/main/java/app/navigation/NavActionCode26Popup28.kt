/*
 * Action configurer that sets destination 26, then calls AppNavGraph.popUpTo with this builder and
 * 28.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

object NavActionCode26Popup28 : Function1<NavActionBuilder, Unit> {
    override fun invoke(opt: NavActionBuilder) : Unit {
        with(opt) {
            destinationId = 26
            AppNavGraph.popUpTo(this, 28)
        }
    }
}
