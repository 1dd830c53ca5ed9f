/*
 * Declares a Boolean navigation argument whose value is false whenever the caller supplies none.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object SecondFalseDefaultArgumentBlock {
    fun configureArgument(argument: NavArgumentBuilder) {
        argument.apply {
            type = NavType.BoolType
            defaultValue = false
        }
    }
}
