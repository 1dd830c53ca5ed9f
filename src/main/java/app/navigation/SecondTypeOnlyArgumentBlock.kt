/*
 * Declares a string navigation argument with only its type set, leaving default and nullability
 * alone.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object SecondTypeOnlyArgumentBlock {
    fun configureArgument(argument: NavArgumentBuilder) {
        argument.apply {
            type = NavType.StringType
        }
    }
}
