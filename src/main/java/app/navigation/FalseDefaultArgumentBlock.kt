/*
 * Declares a Boolean navigation argument that falls back to false when the caller passes nothing.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object FalseDefaultArgumentBlock {
    fun configureArgument(argument: NavArgumentBuilder) {
        argument.apply {
            type = NavType.BoolType
            defaultValue = false
        }
    }
}
