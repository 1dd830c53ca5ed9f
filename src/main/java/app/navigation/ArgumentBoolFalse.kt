/*
 * Declares a boolean navigation argument whose value is false when the caller leaves it out.
 */
package app.navigation

import androidx.navigation.NavType
import androidx.navigation.NavArgumentBuilder

internal object ArgumentBoolFalse {
    fun configure(argument: NavArgumentBuilder) {
        argument.type = NavType.BoolType
        argument.defaultValue = false
    }
}
