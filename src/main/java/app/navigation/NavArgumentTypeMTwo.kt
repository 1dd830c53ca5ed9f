/*
 * Argument configurer that only sets the type to NavType.StringType, the same as
 * NavArgumentTypeMOne.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object NavArgumentTypeMTwo : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(opt: NavArgumentBuilder) : Unit {
        opt.type = NavType.StringType
    }
}
