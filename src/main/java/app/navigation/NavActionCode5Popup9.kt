/*
 * Action configurer that sets destination 5 first, then calls AppNavGraph.popUpTo with the value
 * 9.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

object NavActionCode5Popup9 : Function1<NavActionBuilder, Unit> {
    override fun invoke(opt: NavActionBuilder) : Unit {
        with(opt) {
            destinationId = 5
            // AppNavGraph.popUpTo is handed this builder.
            AppNavGraph.popUpTo(this, 9)
        }
    }
}
