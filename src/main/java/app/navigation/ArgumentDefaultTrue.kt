/*
 * Declares a nullable String argument with no default. NavType.BoolType would reject nullable =
 * true.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object ArgumentDefaultTrue {
  fun applyArgument(argument: NavArgumentBuilder) {
    argument.type = NavType.StringType
    argument.nullable = true
  }
}
