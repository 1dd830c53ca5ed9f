/*
 * Declares a string navigation argument, setting only its type and leaving other properties
 * untouched.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object FourthTypeOnlyArgumentBlock {
    fun configureArgument(argument: NavArgumentBuilder) {
        argument.apply {
            type = NavType.StringType
        }
    }
}
