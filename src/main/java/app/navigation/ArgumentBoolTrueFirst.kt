/*
 * Declares a boolean navigation argument whose value is true when the caller leaves it out.
 */
package app.navigation

import androidx.navigation.NavType
import androidx.navigation.NavArgumentBuilder

internal object ArgumentBoolTrueFirst {
    fun configure(argument: NavArgumentBuilder) {
        argument.type = NavType.BoolType
        argument.defaultValue = true
    }
}
