/*
 * Declares a string argument and sets neither a default nor nullability.
 */
package app.navigation

import androidx.navigation.NavType
import androidx.navigation.NavArgumentBuilder

internal object ArgumentObjectNoDefault {
    fun configure(argument: NavArgumentBuilder) {
        argument.type = NavType.StringType
    }
}
