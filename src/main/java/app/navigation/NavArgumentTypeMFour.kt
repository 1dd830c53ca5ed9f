/*
 * Argument configurer that types the argument as a String and sets nullable to true, so null may
 * be passed.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object NavArgumentTypeMFour : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(opt: NavArgumentBuilder) : Unit {
        with(opt) {
            type = NavType.StringType
            nullable = true
        }
    }
}
