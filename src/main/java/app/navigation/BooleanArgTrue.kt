/*
 * Declares a Boolean navigation argument whose value is true unless the caller passes another
 * value.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object BooleanArgTrue {
  fun configureArgument(argument: NavArgumentBuilder) {
    argument.type = NavType.BoolType
    argument.defaultValue = true
  }
}
