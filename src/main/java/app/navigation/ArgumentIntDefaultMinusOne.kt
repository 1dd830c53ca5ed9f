/*
 * Declares an integer navigation argument whose value is -1 when the caller leaves it out.
 */
package app.navigation

import androidx.navigation.NavType
import androidx.navigation.NavArgumentBuilder

internal object ArgumentIntDefaultMinusOne {
    fun configure(argument: NavArgumentBuilder) {
        argument.type = NavType.IntType
        argument.defaultValue = -1
    }
}
