/*
 * Declares a non-nullable String argument with no default value set.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object ArgumentDefaultOnly {
  fun applyArgument(argument: NavArgumentBuilder) {
    argument.type = NavType.StringType
  }
}
