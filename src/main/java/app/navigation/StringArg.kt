/*
 * Declares a String navigation argument with no default value, and leaves its nullability as the
 * builder sets it.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object StringArg {
  fun configureArgument(argument: NavArgumentBuilder) {
    argument.type = NavType.StringType
  }
}
