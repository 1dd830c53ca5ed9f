/*
 * Works like ArgumentDefaultFalse: a Boolean argument that defaults to false, so callers may leave
 * it out.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object ArgumentDefaultFalseType {
  fun applyArgument(argument: NavArgumentBuilder) {
    argument.type = NavType.BoolType
    argument.defaultValue = false
  }
}
