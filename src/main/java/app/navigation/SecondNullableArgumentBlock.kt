/*
 * Declares a nullable string navigation argument, so passing null for it is permitted.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object SecondNullableArgumentBlock {
    fun configureArgument(argument: NavArgumentBuilder) {
        argument.apply {
            type = NavType.StringType
            nullable = true
        }
    }
}
