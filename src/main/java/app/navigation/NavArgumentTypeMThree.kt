/*
 * Argument configurer that types the argument as a String and sets nullable to true, the same as
 * NavArgumentTypeMFour.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object NavArgumentTypeMThree : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(opt: NavArgumentBuilder) : Unit {
        with(opt) {
            type = NavType.StringType
            nullable = true
        }
    }
}
