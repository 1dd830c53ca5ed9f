/*
 * Argument configurer that only sets the type to NavType.BoolType, with no default value.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object NavArgumentTypeK : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(opt: NavArgumentBuilder) : Unit {
        opt.type = NavType.BoolType
    }
}
