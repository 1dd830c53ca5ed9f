/*
 * Declares a Boolean argument whose default is true, so callers may leave it out.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object ArgumentDefaultTrueType {
  fun applyArgument(argument: NavArgumentBuilder) {
    argument.type = NavType.BoolType
    argument.defaultValue = true
  }
}
