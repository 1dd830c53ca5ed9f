/*
 * Argument configurer that only sets the type to NavType.StringType, with no nullability or
 * default value.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object NavArgumentTypeMOne : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(opt: NavArgumentBuilder) : Unit {
        opt.type = NavType.StringType
    }
}
