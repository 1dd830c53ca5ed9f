/*
 * Argument configurer that types the argument as a Boolean defaulting to false, the same settings
 * as NavArgumentTypeKFalse.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object NavArgumentTypeKFalseTwo : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(opt: NavArgumentBuilder) : Unit {
        with(opt) {
            type = NavType.BoolType
            defaultValue = false
        }
    }
}
