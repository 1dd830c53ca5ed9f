/*
 * Action configurer that only sets destination ID 89, the same value NavActionCode89 sets.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

object NavActionCode89Two : Function1<NavActionBuilder, Unit> {
    override fun invoke(opt: NavActionBuilder) : Unit {
        with(opt) {
            destinationId = 89
        }
    }
}
