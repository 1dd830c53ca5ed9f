/*
 * Action configurer that sets destination 13 first, then calls AppNavGraph.popUpTo with the value
 * 12.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

object NavActionCode13Popup12 : Function1<NavActionBuilder, Unit> {
    override fun invoke(opt: NavActionBuilder) : Unit {
        with(opt) {
            destinationId = 13
            // AppNavGraph.popUpTo is handed this builder.
            AppNavGraph.popUpTo(this, 12)
        }
    }
}
