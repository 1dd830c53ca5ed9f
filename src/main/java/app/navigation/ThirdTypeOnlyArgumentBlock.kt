/*
 * Declares a string navigation argument whose only configured property is its type.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object ThirdTypeOnlyArgumentBlock {
    fun configureArgument(argument: NavArgumentBuilder) {
        argument.apply {
            type = NavType.StringType
        }
    }
}
