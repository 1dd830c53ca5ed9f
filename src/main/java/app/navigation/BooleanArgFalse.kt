/*
 * Declares a Boolean navigation argument that takes the value false when the caller supplies none.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object BooleanArgFalse {
  fun configureArgument(argument: NavArgumentBuilder) {
    argument.defaultValue = false
    argument.type = NavType.BoolType
  }
}
