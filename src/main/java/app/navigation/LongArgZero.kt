/*
 * Declares a Long navigation argument that falls back to 0 when no value is given.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object LongArgZero {
  fun configureArgument(argument: NavArgumentBuilder) {
    argument.type = NavType.LongType
    argument.defaultValue = 0L
  }
}
