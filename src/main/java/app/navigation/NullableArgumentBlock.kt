/*
 * Declares a string navigation argument that is nullable, so null is an accepted value for it.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object NullableArgumentBlock {
    fun configureArgument(argument: NavArgumentBuilder) {
        argument.apply {
            type = NavType.StringType
            nullable = true
        }
    }
}
