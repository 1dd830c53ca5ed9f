/*
 * Argument configurer that types the argument as a Boolean with a default of false, used when the
 * argument is absent.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object NavArgumentTypeKFalse : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(opt: NavArgumentBuilder) : Unit {
        with(opt) {
            type = NavType.BoolType
            defaultValue = false
        }
    }
}
