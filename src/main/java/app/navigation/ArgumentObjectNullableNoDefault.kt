/*
 * Declares a string argument and, like ArgumentObjectNoDefault, sets neither a default nor
 * nullability.
 */
package app.navigation

import androidx.navigation.NavType
import androidx.navigation.NavArgumentBuilder

internal object ArgumentObjectNullableNoDefault {
    fun configure(argument: NavArgumentBuilder) {
        argument.type = NavType.StringType
    }
}
