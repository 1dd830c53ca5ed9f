/*
 * Declares a Boolean argument with no default, unlike ArgumentDefaultTrueType and
 * ArgumentDefaultFalse.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object ArgumentDefaultType {
  fun applyArgument(argument: NavArgumentBuilder) {
    argument.type = NavType.BoolType
  }
}
