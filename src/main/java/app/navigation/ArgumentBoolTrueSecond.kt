/*
 * Declares a boolean argument defaulting to true, the same body as ArgumentBoolTrueFirst.
 */
package app.navigation

import androidx.navigation.NavType
import androidx.navigation.NavArgumentBuilder

internal object ArgumentBoolTrueSecond {
    fun configure(argument: NavArgumentBuilder) {
        argument.type = NavType.BoolType
        argument.defaultValue = true
    }
}
