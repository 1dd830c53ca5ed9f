/*
 * Declares a long navigation argument whose value is 0L when the caller leaves it out.
 */
package app.navigation

import androidx.navigation.NavType
import androidx.navigation.NavArgumentBuilder

internal object ArgumentLongZero {
    fun configure(argument: NavArgumentBuilder) {
        argument.type = NavType.LongType
        argument.defaultValue = 0L
    }
}
